package gjhl.com.horn.view.IndexBar.bean;

import gjhl.com.horn.view.suspension.ISuspensionInterface;

/**
 * An entry of an index-bar list, which IIndexBarDataHelper turns into pinyin, tags with its index
 * letter and sorts; the letter shows in the pinned header (ISuspensionInterface).
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
}
