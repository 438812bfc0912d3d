package gjhl.com.horn.view.suspension;

/**
 * For items whose tag is shown in a pinned header.
 */
public interface ISuspensionInterface {
    /**
     * @return Tag悬停时显示的内容
     */
    public String getSuspensionTag();

    /**
     * @return 是否需要有Suspension 一般第一个字母的排序会有这个现象
     */
    public boolean isShowSuspension();
}
