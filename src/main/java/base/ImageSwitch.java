/*
 * Turns an ImageView into a two-state toggle between a close image resource and an open one. The
 * state is kept in view tags: image_src holds the resource shown, image_src1 the close one and
 * image_src2 the open one, so switchOpt works on any view that carries those tags. Calls must go
 * addImageView, then addClose and addOpen (or addResOption), then finalMap, whose click listener
 * flips the image and passes the view and the new resource to the callback.
 */
package base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.auto.AndroidInstance;
import app.auto.runner.base.intf.FunCallback;

import com.bj.MicroIMG.R;

public class ImageSwitch extends AndroidInstance {
    private int imagesrc1 = 0;
    private int imagesrc2 = 0;
    private int imagesrc = 0;
    ImageView imageView;
    public ImageSwitch addImageView(int d) {
        imageView = (ImageView) ((Activity) getContext()).findViewById(d);
        return this;
    }
    public ImageSwitch addImageView(View d) {
        imageView = (ImageView) d;
        return this;
    }

    public ImageSwitch addClose(final int close) {
        imagesrc1 = close;
        // Setting image_src here makes the close image the starting state, so the first click
        // shows the open one.
        imageView.setTag(R.id.image_src, close);
        imageView.setTag(R.id.image_src1, close);
        imageView.setImageResource(close);
        return this;
    }

    public ImageSwitch addOpen(int open) {
        imageView.setTag(R.id.image_src2, open);
        imagesrc2 = open;
        return this;
    }

    public ImageSwitch addResOption(int close, int open) {
        addClose(close);
        addOpen(open);
        return this;
    }

    public ImageSwitch finalMap(final FunCallback funCallback) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imagesrc = switchOpt();
                funCallback.onCallback(v, imagesrc);
            }
        });
        return this;
    }
    public int closehOpt() {
        // Forces the close state: if the close image is already shown it is returned unchanged,
        // otherwise the toggle moves from open to close.
        return switchOpt(imageView, imagesrc1);
    }

    public int switchOpt(int targetid) {
        ImageView v = (ImageView) ((Activity) getContext()).findViewById(targetid);
        return switchOpt(v, 0);
    }

    public int switchOpt() {
        return switchOpt(imageView, 0);
    }

    public int switchOpt(View v, int forcedopt) {
        // Both resource tags are required; a view never set up by addClose and addOpen reaches the
        // exception below.
        if (v.getTag(R.id.image_src1) != null && v.getTag(R.id.image_src2) != null) {
            int imagesrc_this = (int) v.getTag(R.id.image_src);

            if (forcedopt > 0) {
                if (imagesrc_this == forcedopt)
                    return forcedopt;
            }

            int imagesrc1 =(int) v.getTag(R.id.image_src1);
            int imagesrc2 =(int) v.getTag(R.id.image_src2);

            // With close A and open B, a shown B or 0 becomes A, a shown A becomes B, and any
            // other value is reapplied unchanged.
            if (imagesrc_this == 0 || imagesrc_this == imagesrc2) {
                imagesrc_this = imagesrc1;
                v.setTag(R.id.image_src, imagesrc1);
            }

            else if (imagesrc_this == imagesrc1) {
                imagesrc_this = imagesrc2;
                v.setTag(R.id.image_src, imagesrc2);
            }
            ((ImageView)v).setImageResource(imagesrc_this);
            return imagesrc_this;
        }
        throw new RuntimeException(" image_src1 / image_src2 switch load exception");
    }
    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
