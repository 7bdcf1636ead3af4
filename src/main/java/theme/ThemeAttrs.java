package theme;

/**
 * The ids stay in ascending order, which obtainStyledAttributes expects.
 */
public abstract class ThemeAttrs {
    // Styleable attribute ids: three framework attributes followed by app attributes.
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969230, 2130969544, 2130969607, 2130969617};
}
