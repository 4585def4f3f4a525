// Stand-in for flutter_overlay_window's plugin: its method channel shows the overlay (starts
// OverlayService) and closes it (stops the service).
package flutter.overlay.window.flutter_overlay_window;

import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterOverlayWindowPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "x-slayer/overlay_channel");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intent service = new Intent(context, OverlayService.class);
        // Arguments and the overlay permission go unchecked here, and methods such as
        // checkPermission get notImplemented, while the plugin handles both.
        if (call.method.equals("showOverlay")) {
            context.startService(service);
            result.success(null);
        } else if (call.method.equals("closeOverlay")) {
            result.success(context.stopService(service));
        } else {
            result.notImplemented();
        }
    }
}
