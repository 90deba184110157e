// Stand-in for the badge interface of BadgeView (q.rorbin.badgeview.Badge), with the members the app calls
// under their short names.
package q.rorbin.badgeview;

public interface Badge {

    /** 设置数字（0 时隐藏） */
    Badge a(int number);

    /** 设置文字大小，isSp 为 true 时单位是 sp，否则是 px */
    Badge a(float size, boolean isSp);

    /** 设置内边距，isDp 为 true 时单位是 dp，否则是 px */
    Badge b(float padding, boolean isDp);

    /** 设置背景颜色 */
    Badge b(int color);

    /** 隐藏角标 */
    Badge g(boolean animate);
}
