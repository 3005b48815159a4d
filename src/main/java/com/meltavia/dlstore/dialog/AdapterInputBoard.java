/*
 * Feeds a RecyclerView with single-character keys and reports each pressed key to an
 * OntextListener. The list stays empty until setNotifyDataSetChanged fills it, so no key appears
 * until the owner calls it after attaching the adapter.
 */
package com.meltavia.dlstore.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys of the on-screen keyboard: digits, letters a-z, '.' and '/'. A pressed key hands its text
 * to the listener.
 */
public class AdapterInputBoard extends RecyclerView.Adapter<AdapterInputBoard.InputViewHolder> {
    private List<String> keys = new ArrayList<>();
    private Context mContext;
    private OntextListener listener;

    public AdapterInputBoard(Context mContext, OntextListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Clears the list before refilling it, so repeated calls keep exactly 38 keys: 10 digits, 26
     * letters, then '.' and '/'.
     */
    public void setNotifyDataSetChanged() {
        keys.clear();
        for (char c = '0'; c <= '9'; c++) keys.add(String.valueOf(c));
        for (char c = 'a'; c <= 'z'; c++) keys.add(String.valueOf(c));
        keys.add(".");
        keys.add("/");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public void onBindViewHolder(@NonNull InputViewHolder holder, int position) {
        String key = keys.get(position);
        holder.tvText.setText(key);
        // The listener is set on each bind and captures this position's text, so a recycled row
        // reports the key it now shows.
        holder.itemView.setOnClickListener(view -> listener.onTextClick(key));
    }

    @NonNull
    @Override
    public InputViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InputViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.input_board_item, parent, false));
    }

    public interface OntextListener {
        void onTextClick(String text);
    }

    /**
     * Inner, non-static holder; it looks up tv_textInput once per inflated row.
     */
    public class InputViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_textInput);
        }
    }
}
