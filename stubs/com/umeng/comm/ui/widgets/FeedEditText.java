// Stand-in for the community SDK, which no registry serves: the text field of a post.
package com.umeng.comm.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FeedEditText extends EditText {

    public FeedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
