/*
 * Glide listener for the dual editor's frame image. Once the image arrives, it hides the progress
 * bar and reads the layout code in imageDir. From that code it makes one placement view visible
 * for each of the two photos. On failure it shows a toast instead. Both callbacks return false, so
 * Glide still hands the drawable or the error to the target.
 */
package com.fenrolia.fantasy;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

class EditFrameImageListener implements RequestListener<Drawable> {
    final EditDualFrameActivity editor;

    EditFrameImageListener(EditDualFrameActivity editDualFrameActivity) {
        this.editor = editDualFrameActivity;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Hidden before the layout lookup, so the spinner goes away even when imageDir matches
        // none of the codes below.
        editor.progressBar.setVisibility(View.GONE);
        String str = editor.imageDir;
        // 65535 is the highest char value and matches no case in the second switch. An imageDir
        // outside the table therefore falls to default and changes no placement view.
        char c = 65535;
        // The string's hashCode picks a case, and equals confirms the match, so two codes that
        // share a hash cannot be confused. A null imageDir throws here, because hashCode is called
        // on it.
        switch (str.hashCode()) {
            case 3136:
                if (str.equals("bb")) {
                    c = 5;
                    break;
                }
                break;
            case 3137:
                if (str.equals("bc")) {
                    c = 4;
                    break;
                }
                break;
            case 3154:
                if (str.equals("bt")) {
                    c = 3;
                    break;
                }
                break;
            case 3167:
                if (str.equals("cb")) {
                    c = 8;
                    break;
                }
                break;
            case 3177:
                if (str.equals("cl")) {
                    c = 11;
                    break;
                }
                break;
            case 3183:
                if (str.equals("cr")) {
                    c = 12;
                    break;
                }
                break;
            case 3185:
                if (str.equals("ct")) {
                    c = 6;
                    break;
                }
                break;
            case 3447:
                if (str.equals("lc")) {
                    c = 13;
                    break;
                }
                break;
            case 3462:
                if (str.equals("lr")) {
                    c = 9;
                    break;
                }
                break;
            case 3642:
                if (str.equals("rl")) {
                    c = 10;
                    break;
                }
                break;
            case 3694:
                if (str.equals("tb")) {
                    c = 2;
                    break;
                }
                break;
            case 3695:
                if (str.equals("tc")) {
                    c = 1;
                    break;
                }
                break;
            case 3712:
                if (str.equals("tt")) {
                    c = 0;
                    break;
                }
                break;
            // The only one-letter code. It puts both photos in their center views (case 7).
            case 99:
                if (str.equals("c")) {
                    c = 7;
                    break;
                }
                break;
        }
        // Show the pair of views matching the layout code
        switch (c) {
            // The code's first letter picks photo one's view and its second letter picks photo
            // two's: t top, b bottom, c center, l left, r right. For example, "tb" gives case 2,
            // which shows topView1 and bottomView2. Views are only ever made visible here, never
            // hidden.
            case 0:
                editor.topView1.setVisibility(View.VISIBLE);
                editor.topView2.setVisibility(View.VISIBLE);
                // Every branch returns false, so Glide goes on to put the drawable into its target
                // as usual.
                return false;
            case 1:
                editor.topView1.setVisibility(View.VISIBLE);
                editor.centerView2.setVisibility(View.VISIBLE);
                return false;
            case 2:
                editor.topView1.setVisibility(View.VISIBLE);
                editor.bottomView2.setVisibility(View.VISIBLE);
                return false;
            case 3:
                editor.bottomView1.setVisibility(View.VISIBLE);
                editor.topView2.setVisibility(View.VISIBLE);
                return false;
            case 4:
                editor.bottomView1.setVisibility(View.VISIBLE);
                editor.centerView2.setVisibility(View.VISIBLE);
                return false;
            case 5:
                editor.bottomView1.setVisibility(View.VISIBLE);
                editor.bottomView2.setVisibility(View.VISIBLE);
                return false;
            case 6:
                editor.centerView1.setVisibility(View.VISIBLE);
                editor.topView2.setVisibility(View.VISIBLE);
                return false;
            case 7:
                editor.centerView1.setVisibility(View.VISIBLE);
                editor.centerView2.setVisibility(View.VISIBLE);
                return false;
            case 8:
                editor.centerView1.setVisibility(View.VISIBLE);
                editor.bottomView2.setVisibility(View.VISIBLE);
                return false;
            case 9:
                editor.leftView1.setVisibility(View.VISIBLE);
                editor.rightView2.setVisibility(View.VISIBLE);
                return false;
            case 10:
                editor.rightView1.setVisibility(View.VISIBLE);
                editor.leftView2.setVisibility(View.VISIBLE);
                return false;
            case 11:
                editor.centerView1.setVisibility(View.VISIBLE);
                editor.leftView2.setVisibility(View.VISIBLE);
                return false;
            case 12:
                editor.centerView1.setVisibility(View.VISIBLE);
                editor.rightView2.setVisibility(View.VISIBLE);
                return false;
            case 13:
                editor.leftView1.setVisibility(View.VISIBLE);
                editor.centerView2.setVisibility(View.VISIBLE);
                return false;
            // Reached by any code missing from the table, including the 65535 default above.
            default:
                return false;
        }
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Every failure cause produces the same long toast. Returning false leaves Glide's own
        // error handling for the target in place.
        Toast.makeText(this.editor.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
        return false;
    }
}
