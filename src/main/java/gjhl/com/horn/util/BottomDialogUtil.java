/*
 * Shows a list of strings in a bottom sheet dialog with an optional title and reports the tapped
 * row's position to the caller. The shorter show overload passes an empty title, which hides the
 * title view.
 */
package gjhl.com.horn.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SingleTextViewAdapter;

import java.util.List;

public class BottomDialogUtil {

    public interface BottomListItemClick {
        void onItemClick(int position);
    }

    public void show(Context activity, List<String> stringList, BottomListItemClick bottomListItemClick) {
        show(activity, stringList, "", bottomListItemClick);
    }

    public void show(Context activity, List<String> stringList, String title, BottomListItemClick bottomListItemClick) {
        // Each call builds a new dialog, view and adapter, and the class keeps no fields, so one
        // instance can be reused for any number of dialogs.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.bottom_dialog_list, null);
        SingleTextViewAdapter singleTextViewAdapter =new SingleTextViewAdapter(stringList);
        TextView titleTv = contentView.findViewById(R.id.title);
        titleTv.setText(title);
        // An empty or null title sets the view to GONE so it takes no space; any other title is
        // shown.
        titleTv.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(singleTextViewAdapter);
        // A tap only forwards the adapter position to the callback. The sheet is not dismissed
        // here and stays open until the user closes it.
        recyclerView.addOnItemTouchListener(new OnItemClickListener(){
            @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                bottomListItemClick.onItemClick(position);
            }
        });
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }
}
