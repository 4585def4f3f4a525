// Stand-in for kotlinx.serialization's DescriptorSchemaCache.Key (obfuscated name): a key compared by identity.
package kotlinx.serialization.json.internal

class l
