// Stand-in for ENPlayView (moe.codeest.enviews, shipped inside GSYVideoPlayer's java module, not served by
// the registry): the play/pause button; the morphing animation is not drawn.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
    }

    public void pause() {
    }
}
