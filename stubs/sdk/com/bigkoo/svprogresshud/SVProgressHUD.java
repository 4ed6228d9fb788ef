// Stand-in for the SVProgressHUD library (com.bigkoo:svprogresshud, no registry serves it): the
// plain loading indicator the app shows, as a dialog built in code.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner in the middle of the screen that the user cannot cancel; show and dismiss come from
 * Dialog.
 */
public class SVProgressHUD extends Dialog {

    public SVProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
