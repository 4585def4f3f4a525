// Stand-in for FlutterFire Auth's user API and generated types, for the obfuscated getIdToken body F: the signed-in user's token or an error.
package io.flutter.plugins.firebase.auth

class GeneratedAndroidFirebaseAuth {
    class AuthPigeonFirebaseApp(val appName: String) {
        var idToken: String? = null
        var refreshes = 0
    }

    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

class FlutterFirebaseAuthUser {
    companion object {
        @JvmStatic
        fun F(app: GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp, result: GeneratedAndroidFirebaseAuth.Result<String>, forceRefresh: Boolean?) {
            val token = app.idToken
            if (token == null) {
                result.error(IllegalStateException("No user is signed in to ${app.appName}"))
                return
            }
            // Only counts forced refreshes and returns the same token; Firebase fetches a new one.
            if (forceRefresh == true) app.refreshes++
            result.success(token)
        }
    }
}
