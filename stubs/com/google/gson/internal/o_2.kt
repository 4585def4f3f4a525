// Stand-in for gson's ObjectConstructor under its obfuscated name; it is the real gson interface.
package com.google.gson.internal

interface o_2 : ObjectConstructor<Any?>
