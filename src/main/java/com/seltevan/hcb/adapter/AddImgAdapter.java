/*
 * An adapter for a horizontal list of chosen images, each cell with a delete button. Each cell is
 * a fixed square. Its picture is decoded from the thumbnail path, or the full image path when
 * there is no thumbnail. Decoding runs on the app's shared executor, and the bitmap is posted back
 * to the ImageView's thread. A posted bitmap is applied only if the view's tag still holds the
 * same path, which keeps recycled cells from showing stale images. A delete tap forwards the
 * cell's position to DelImageListencer.
 */
package com.seltevan.hcb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.BitmapUtil;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.image.ImageItem;
import com.seltevan.hcb.widget.hlv.AbsHListView;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class AddImgAdapter extends BaseAdapter {

    /**
     * Images are decoded to 80 dp on each side, smaller than the 95 dp cell they sit in.
     */
    private final static int         IMG_SIZE    = FormatUtil.pixOfDip(80f);
    private static final int         CELL_SPACE  = FormatUtil.pixOfDip(95f);

    private final Activity           act;
    private final ExecutorService    exeService;
    private final List<ImageItem>    imgItems;
    private DelImageListencer        delImageListencer;

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    public AddImgAdapter(Activity act, List<ImageItem> imgList) {
        super();
        this.act = act;
        this.imgItems = imgList;
        this.exeService = ((HcbApp) act.getApplication()).getExecutorService();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The layout is inflated with no parent, so the cell's layout params are set here by
            // hand.
            convertView = LayoutInflater.from(act).inflate(R.layout.add_image_hlv, null);
            AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(CELL_SPACE, CELL_SPACE);
            convertView.setLayoutParams(params);
        }

        ImageItem imgData = this.imgItems.get(position);

        String url = imgData.getThumbnailPath();
        if (url == null) url = imgData.getImagePath();

        final ImageView iv = (ImageView) convertView.findViewById(R.id.image);

        loadImage(iv, url);

        // A new listener is set on every bind so that it captures the current position rather than
        // the one from an earlier use of the view.
        convertView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delImage(position);
            }
        });

        return convertView;
    }

    protected void delImage(int position) {
        // setDelImageListencer must be called before any delete tap reaches this method.
        this.delImageListencer.delImageAtPostion(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return imgItems != null ? imgItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so callers must read
        // items from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void loadImage(final ImageView iv, final String path) {
        if (path == null) {
            // ignore
        } else {
            // The tag is set before the decode is queued, so a later bind of the same view
            // overwrites it and invalidates this request.
            iv.setTag(path);
            exeService.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bm = BitmapUtil.decodeSmall(path, IMG_SIZE, IMG_SIZE);
                    setImageBitmap(iv, path, bm);
                }
            });
        }
    }

    private void setImageBitmap(final ImageView iv, final String path, final Bitmap bm) {
        iv.post(new Runnable() {
            @Override
            public void run() {
                // For example, a view is bound to path A, then recycled and bound to B before A
                // finishes decoding. A's posted runnable sees tag B and drops its bitmap.
                if (path.equals(iv.getTag())) {
                    iv.setImageBitmap(bm);
                }
            }
        });
    }

    public static interface DelImageListencer {

        public void delImageAtPostion(int position);

    }

}
