/*
 * Declares the steps for preparing BaseIndexPinyinBean lists for an index bar: converting, filling
 * index tags, sorting the source data, and building index data from a source list and a list of
 * index strings. Every method returns IIndexBarDataHelper, so the steps can be chained.
 */
package gjhl.com.horn.view.IndexBar.helper;

import gjhl.com.horn.view.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    /**
     * 转换成汉语拼音
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 填充或更新index index需要显示在右边了
     *
     * @param datas
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 排序源数据
     *
     * @param datas
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 获取IndexDataMap
     *
     * @param sourceDatas
     * @param indexDatas
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
