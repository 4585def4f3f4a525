// Stand-in for Firebase's FirebaseApp: a named app.
package com.google.firebase

class FirebaseApp(val name: String)
