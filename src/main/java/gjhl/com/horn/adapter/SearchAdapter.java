/*
 * Renders mixed search results, choosing one of six layouts per SearchEntity and highlighting the
 * keyword in titles. The layout comes from the type field set by notifyNewData. Type 0 maps
 * search_type "1" to layout 11, or to 12 when a user id is present, and parses any other
 * search_type as the layout number. Type 1 chooses only between 11 and 12. Any other value forces
 * that layout for every row. convert then fills the views of the chosen layout.
 */
package gjhl.com.horn.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchEntity, BaseViewHolder> {

    private String search_keyword;

    private int type = 0;

    public SearchAdapter(List<SearchEntity> data) {
        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<SearchEntity>() {
            @Override
            protected int getItemType(SearchEntity searchEntity) {
                // Advisory layout used when no rule below changes it.
                int itemType = 11;
                if (type == 0) {
                    if (searchEntity.getSearch_type().equals("1")) {
                        if (!TextUtils.isEmpty(searchEntity.getUser_id())) {
                            itemType = 12;
                        }
                    } else {
                        // search_type is parsed directly, so a non-numeric value makes
                        // Integer.valueOf throw; e.g. "3" selects recruit_item.
                        itemType = Integer.valueOf(searchEntity.getSearch_type());
                    }
                } else if (type == 1) {
                    if (!TextUtils.isEmpty(searchEntity.getUser_id())) {
                        itemType = 12;
                    }
                } else {
                    // Any type other than 0 or 1 is used directly as the layout key, e.g. 5 shows
                    // every row as buy_supply_item.
                    itemType = type;
                }


                return itemType;
            }
        });

        // Every key getItemType can return has to be registered here to get a layout.
        getMultiTypeDelegate().registerItemType(11, R.layout.consult_item_advis)
                .registerItemType(12, R.layout.consult_item_single)
                .registerItemType(2, R.layout.answer_item)
                .registerItemType(3, R.layout.recruit_item)
                .registerItemType(4, R.layout.accept_offer_item)
                .registerItemType(5, R.layout.buy_supply_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchEntity searchEntity) {

        if (searchEntity.getTitle() != null) {
            if (TextUtils.isEmpty(search_keyword)) {
                baseViewHolder.setText(R.id.title, searchEntity.getTitle());
            } else {
                // String.replace wraps every occurrence and is case-sensitive; e.g. keyword "java"
                // in "java and java" is coloured red twice.
                String str = searchEntity.getTitle().replace(search_keyword, "<font color='#ff2732'>" + search_keyword + "</font>");
                baseViewHolder.setText(R.id.title, Html.fromHtml(str));
            }
        }

        switch (baseViewHolder.getItemViewType()) {
            case 2:
                baseViewHolder.setText(R.id.num, searchEntity.getNum() + "人参与")
                        .setText(R.id.dateTimeTv, searchEntity.getCreatetime());

                break;

            case 3:
                baseViewHolder.setText(R.id.location, searchEntity.getAddress())
                        .setText(R.id.date, searchEntity.getCreatetime())
                        .setText(R.id.price, searchEntity.getSalary() + "/月")
                        .setText(R.id.companyName, searchEntity.getCompany());

                TextView textView = baseViewHolder.getView(R.id.title);

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.tubiao_jianzhi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                // Type "1" drops the part-time icon; any other type shows it to the right of the
                // title.
                if (searchEntity.getType().equals("1")) {
                    drawable = null;
                }
                textView.setCompoundDrawables(null, null, drawable, null);

                break;
            case 4:

                //人员
                if (TextUtils.isEmpty(search_keyword)) {
                    baseViewHolder.setText(R.id.name, searchEntity.getName());
                } else {
                    // Names are highlighted in green, whereas titles use red.
                    String strName = searchEntity.getName().replace(search_keyword, "<font color='#1AD055'>" + search_keyword + "</font>");
                    baseViewHolder.setText(R.id.name, Html.fromHtml(strName));
                }
                // Sex "1" shows 男 and any other value 女; getBirth is shown as is, with 岁 appended.
                baseViewHolder.setText(R.id.companyName, "应聘职位:" + searchEntity.getPosition())
                        .setText(R.id.age, (searchEntity.getSex().equals("1") ? "男" : "女") + "  |  " + searchEntity.getBirth() + "岁")
                        .setText(R.id.date, searchEntity.getCreatetime())
                        .setText(R.id.year, searchEntity.getSalary() + "/月");
                break;
            case 5:
                baseViewHolder.setText(R.id.date, searchEntity.getCreatetime())
                        .setText(R.id.companyName, searchEntity.getDescribe())
                        .setText(R.id.location, searchEntity.getAddress());
                break;
            case 11:
                baseViewHolder.setText(R.id.dateTimeTv, searchEntity.getCreatetime());

                FrescoUtil.loadImage(searchEntity.getPic(), baseViewHolder.getView(R.id.profileImageView));
                break;

            case 12:
                baseViewHolder.setText(R.id.dateTimeTv, searchEntity.getCreatetime())
                        .setVisible(R.id.topTv, false);

                FrescoUtil.loadImage(searchEntity.getPic(), baseViewHolder.getView(R.id.profileImageView));
                baseViewHolder.setText(R.id.commitNum, searchEntity.getComment_num() + "评论")
                        .setText(R.id.userNameTv, searchEntity.getNickname());
                break;
            default:
                break;
        }

    }

    public void notifyNewData(List<SearchEntity> data, String search_keyword) {
        notifyNewData(data, search_keyword, 0);
    }

    /**
     * The fields are assigned before setNewData because the refresh calls getItemType and convert,
     * which read them.
     */
    public void notifyNewData(List<SearchEntity> data, String search_keyword, int type) {
        this.search_keyword = search_keyword;
        this.type = type;

        super.setNewData(data);
    }

}
