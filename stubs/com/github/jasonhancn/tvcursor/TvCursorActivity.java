// Stand-in for the TvCursor library (com.github.jasonhancn.tvcursor; not served by the registry):
// the base activity RewardActivity extends. The library's on-screen cursor for remote controls is
// not rebuilt; only the activity base the subclass needs.
package com.github.jasonhancn.tvcursor;

import androidx.appcompat.app.AppCompatActivity;

public class TvCursorActivity extends AppCompatActivity {
}
