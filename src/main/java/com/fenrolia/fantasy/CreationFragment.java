/*
 * Shows the entries of one folder under external storage as a two-column grid, newest first, and
 * opens a tapped entry in SaveActivity. The folder path comes from the fragment arguments. When
 * read-storage permission is missing, the fragment asks for it and lists nothing until
 * onRequestPermissionsResult reports a grant, which reuses the folder kept from onCreateView. With
 * no entries, an empty-state text is shown instead of an adapter.
 */
package com.fenrolia.fantasy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fantasy.dual.photo.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CreationFragment extends Fragment {
    private File folder;
    private RecyclerView recyclerView;
    private final int spanCount = 1;
    private TextView emptyText;

    /**
     * listFiles gives null for a missing or unreadable folder, which is treated like an empty one;
     * subfolders are not filtered out, so they become grid items too, and each call sets a fresh
     * adapter.
     */
    private void loadFiles(File file) {
        ArrayList<File> myFiles = new ArrayList<>();
        File[] temp = file.listFiles();
        if (temp != null && temp.length > 0) {
            for (File f : temp) {
                myFiles.add(f);
            }
        }
        // Newest files first
        Collections.sort(myFiles, (file1, file2) -> {
            Long mDate1 = file1.lastModified();
            // Comparing file2 against file1 reverses the natural order, e.g. modification times
            // 100 and 200 put the 200 file first.
            return Long.valueOf(file2.lastModified()).compareTo(mDate1);
        });

        if (myFiles.size() > 0) {
            FileAdapter fileAdapter = new FileAdapter(myFiles);
            recyclerView.setAdapter(fileAdapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_layout, container, false);
        emptyText = view.findViewById(R.id.txtnotavailable);
        recyclerView = view.findViewById(R.id.rvCreation);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MarginItemDecoration(getResources().getDimensionPixelSize(R.dimen.one)));

        Bundle bundle = getArguments();
        bundle.getString("name");
        String path = bundle.getString("path");
        // Root plus separator plus the path argument, e.g. path Pictures/Frames gives
        // <root>/Pictures/Frames; kept in a field for the permission callback.
        folder = new File(Environment.getExternalStorageDirectory() + File.separator + path);

        // Files are listed after the permission result when it still has to be asked for
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked again after an earlier denial too, when a rationale is due, as there is no
            // rationale screen; the activity hands the answer on to this page.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return view;
        }

        loadFiles(folder);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one sent in onCreateView; a denial or an empty result array
        // lists nothing and leaves the empty text hidden.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles(folder);
        }
    }

    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The sorted list handed over by loadFiles; adapter positions index straight into it.
         */
        ArrayList<File> myFiles;

        private FileAdapter(ArrayList<File> myFiles) {
            this.myFiles = myFiles;
        }

        @Override
        public int getItemCount() {
            return myFiles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageHolder) {
                ImageHolder imageHolder = (ImageHolder) holder;
                // Glide loads the file itself into the cell's image view, decoding off the main
                // thread.
                Glide.with(CreationFragment.this.getActivity()).load(myFiles.get(position)).into(imageHolder.image);
            }
        }

        private class ImageHolder extends RecyclerView.ViewHolder {

            ImageView image;
            ProgressBar progressBar;

            private ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivImage);
                progressBar = itemView.findViewById(R.id.progressbar);
                // The item layout's progress bar is hidden here and never shown again by this
                // adapter.
                progressBar.setVisibility(View.GONE);

                // Opens the tapped file in SaveActivity
                image.setOnClickListener(view -> {
                    Intent intent = new Intent(CreationFragment.this.getContext(), SaveActivity.class);
                    // getAdapterPosition is read at tap time, so the path follows the item this
                    // holder is bound to now, not the one it was created for.
                    intent.putExtra("filepath", myFiles.get(getAdapterPosition()).getAbsolutePath());
                    intent.putExtra("Gallery", "Yes");
                    CreationFragment.this.startActivity(intent);
                });
            }
        }
    }
}
