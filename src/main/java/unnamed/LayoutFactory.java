/*
 * Maps each requested name to a Layout over one of three shared ten-entry key tables, indexed by
 * phone key 0 to 9.
 */
package unnamed;

/** Layouts by name: en (the ITU letters), fa and ar (their letters across keys 2-9). */
public class LayoutFactory {
    private static final String[] EN = { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
    private static final String[] FA = { " ۰", ".،؟!۱", "بپتث۲", "اآءئ۳", "سشصض۴", "دذرزژ۵", "جچحخ۶", "نوهی۷", "فقکگلم۸", "طظعغ۹" };
    private static final String[] AR = { " ٠", ".،؟!١", "بتثة٢", "اأإآء٣", "سشصض٤", "دذرز٥", "جحخ٦", "نهوي٧", "فقكلم٨", "طظعغ٩" };

    public static Layout[] create(final String platform, final String[] names) {
        final Layout[] layouts = new Layout[names.length];
        for (int i = 0; i < names.length; ++i) {
            // Only "fa" and "ar" are matched, case-sensitively; any other name, null included,
            // gets the EN table.
            layouts[i] = new Layout(names[i], "fa".equals(names[i]) ? FA : "ar".equals(names[i]) ? AR : EN);
        }
        return layouts;
    }
}
