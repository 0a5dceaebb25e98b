package unnamed;

/** Radio options of which one at most is selected. */
public class RadioGroup {
    private RadioOption selected;

    void select(final RadioOption option) {
        // Deselects the previous option; selecting the same one again keeps it selected.
        if (this.selected != null && this.selected != option) {
            this.selected.selected = false;
        }
        this.selected = option;
        option.selected = true;
    }
}
