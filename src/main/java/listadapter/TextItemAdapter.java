/*
 * Shows a list of TextItem values as text rows in a RecyclerView. Lists are submitted through
 * ListAdapter, which uses the static diff callback to decide which rows to move or rebind; each
 * row is a TextView inflated from the list_text_item layout, held by TextItemHolder and filled in
 * onBindViewHolder.
 */
package listadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import richtext.node.FontLoader;

import com.samsung.android.watch.watchface.analogutility.R;

import listdata.TextItem;

public class TextItemAdapter extends ListAdapter<TextItem, TextItemAdapter.TextItemHolder> {


    /**
     * The diff callback is static because a constructor cannot pass an instance field to super.
     */
    public TextItemAdapter(){
        super(diffCallback);
    }

    public static final DiffUtil.ItemCallback<TextItem> diffCallback = new  DiffUtil.ItemCallback<TextItem>(){

        // An item is the same by key, style and index; its contents are the same when its text is
        // too, so an item that differs only in text is rebound. getKey must not return null.
        @Override
        public boolean areItemsTheSame(@NonNull TextItem oldItem, @NonNull TextItem newItem) {
            return (oldItem.getKey().equals(newItem.getKey()) && (oldItem.getStyle() == newItem.getStyle()) && (oldItem.getIndex() == newItem.getIndex()));
        }

        @Override
        public boolean areContentsTheSame(@NonNull TextItem oldItem, @NonNull TextItem newItem) {
            return (oldItem.getKey().equals(newItem.getKey()) && (oldItem.getStyle() == newItem.getStyle()) && (oldItem.getIndex() == newItem.getIndex()) && TextUtils.equals(oldItem.getText(), newItem.getText()));
        }
    };

    @Override
    public void onBindViewHolder(@NonNull TextItemHolder textItemHolder, int position) {
        TextItem item = this.getItem(position);
        textItemHolder.textView.setText(item.getText());
        // The tag lets code that holds the view get the bound TextItem back.
        textItemHolder.textView.setTag(item);
        // Alpha and typeface are set on every bind, so a recycled view always shows at half
        // opacity in the bold font, whatever was set on it before.
        textItemHolder.textView.setAlpha(0.5f);
        textItemHolder.textView.setTypeface(FontLoader.load(textItemHolder.itemView.getContext(), FontLoader.Style.SEC_BOLD));
    }

    @NonNull
    @Override
    public TextItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, adding the view is left to the RecyclerView. The layout's root
        // must be a TextView, both for this cast and for the holder's.
        TextView v = (TextView) layoutInflater.inflate(R.layout.list_text_item, viewGroup, false);
        v.setAlpha(0.5f);
        return new TextItemHolder(v);
    }

    public static class TextItemHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextItemHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView)itemView;
        }
    }

}
