// Stand-in for ENPlayView (moe.codeest.enviews, shipped inside GSYVideoPlayer's java module, not served by
// the registry): the play/pause button; its state is kept, the morphing animation is not drawn.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private int currentState = STATE_PAUSE;

    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void play() {
        currentState = STATE_PLAY;
        invalidate();
    }

    public void pause() {
        currentState = STATE_PAUSE;
        invalidate();
    }
}
