// Stand-in for the Flutter embedding's FlutterView: here only its render modes (no Flutter
// engine draws here).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public enum RenderMode {
        surface, texture
    }

    public FlutterView(Context context) {
        // Adds no child, unlike Flutter's FlutterView, which creates a render surface here, so
        // this view stays empty.
        super(context);
    }
}
