package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorsatro.fieldforce.Activities.FullScreenViewIssueImagesActivity;

import java.util.List;

/**
 * Thumbnails of a complaint's pictures (each given as Base64). Tapping one opens the pictures of
 * that complaint full screen at the tapped one.
 */
public class ImageGridAdapter extends BaseAdapter {

    public Context context;
    public List<String> images;
    public String issueId;

    public ImageGridAdapter(Context context, List<String> images, String issueId) {
        this.context = context;
        this.images = images;
        this.issueId = issueId;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(AppUtils.toBitmap(images.get(position)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenViewIssueImagesActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("issueId", issueId);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
