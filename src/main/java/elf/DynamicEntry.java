package elf;

/**
 * One entry of an ELF dynamic section: its tag (null for tags not named here) and value.
 */
public class DynamicEntry {

    public enum DynamicTags {
        SONAME(14);

        private final long value;

        DynamicTags(long value) {
            this.value = value;
        }

        static DynamicTags of(long tag) {
            for (DynamicTags known : values()) {
                if (known.value == tag) {
                    return known;
                }
            }
            return null;
        }
    }

    public final DynamicTags tag;
    public final long value;

    public DynamicEntry(DynamicTags tag, long value) {
        this.tag = tag;
        this.value = value;
    }
}
