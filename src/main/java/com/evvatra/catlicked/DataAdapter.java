/*
 * Feeds a list of AndroidVersion entries to a RecyclerView, inflating card_row for each row and
 * drawing that entry's address into img_android through Picasso. The list is kept by reference, so
 * changes to it show only after the adapter is notified.
 */
package com.evvatra.catlicked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvatra.catlick.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The Gallery grid: one image a row, loaded with Picasso. An empty address, which Gallery hands
 * over when nothing is saved, loads nothing.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AndroidVersion> android;

    public DataAdapter(Context context, ArrayList<AndroidVersion> android) {
        this.context = context;
        this.android = android;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String url = android.get(position).getAndroid_image_url();
        // Picasso rejects an empty path, so this check guards an empty address. An entry whose
        // address was never set is null and would fail at isEmpty.
        if (!url.isEmpty()) {
            Picasso.get().load(url).into(viewHolder.img_android);
        }
    }

    @Override
    public int getItemCount() {
        return android.size();
    }

    /**
     * Finds img_android once per row, so rebinding a recycled row skips the view lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img_android;

        ViewHolder(View view) {
            super(view);
            img_android = view.findViewById(R.id.img_android);
        }
    }
}
