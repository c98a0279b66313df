/*
 * Shows captured images with their file names in a RecyclerView, one inflated item_captured_image
 * row per entry. Tapping a row removes its entry from the shared items list and refreshes the
 * whole adapter. When the adapter was built as deletable, the tap first deletes the matching file
 * from the current user's picture folder on external storage.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public Context context;
    /**
     * Stored as given, not copied, so removals made on click also change the caller's list.
     */
    public List<CapturedImage> items;
    public boolean deletable = false;

    public ImageAdapter(Context context, List<CapturedImage> items, boolean deletable) {
        this.context = context;
        this.items = items;
        this.deletable = deletable;
    }

    /**
     * Leaves deletable false, so clicks only remove rows from the list and never touch files.
     */
    public ImageAdapter(Context context, List<CapturedImage> all) {
        this.context = context;
        this.items = all;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_captured_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        CapturedImage item = items.get(position);

        holder.image.setImageBitmap(item.getBitmap());
        holder.label.setText(item.getFileName());
        // The listener keeps the position from this bind; notifyDataSetChanged below makes the
        // RecyclerView rebind visible rows, which gives their listeners fresh positions.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletable) {
                    File dir;
                    String exportpath;
                    // Android P and later resolve the folder under the public Documents directory,
                    // older versions under the external storage root, and both append the session
                    // user's name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        exportpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/AcmeFieldData//picFolder/" +
                                FieldForceSession.getInstance(context).getUsername() + "/";
                        dir = new File(exportpath);
                    } else {
                        exportpath = Environment.getExternalStorageDirectory().toString() + "/AcmeFieldData//picFolder/" +
                                FieldForceSession.getInstance(context).getUsername() + "/";
                        dir = new File(exportpath);
                    }

                    // The folder is created if absent; when the named image file does not exist,
                    // nothing is deleted and the row is still removed.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String imgName = items.get(position).getFileName();
                    File deletefile = new File(dir, imgName);
                    if (deletefile.exists()) {
                        boolean success = deletefile.delete();
                    }
                }
                items.remove(position);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public CustomTextViewRegular label;
        public FrameLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.image_container);
            image = (ImageView) itemView.findViewById(R.id.image_view);
            label = (CustomTextViewRegular) itemView.findViewById(R.id.image_name);
            image.setClickable(true);
        }
    }

}
