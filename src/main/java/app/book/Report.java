/*
 * Holds a set of display and range values plus an optional nested Header, all as independent
 * fields with plain accessors. A new Report starts with zeros, nulls and version 1. The setters
 * store values without checks, so callers fill a Report field by field in any order and read the
 * values back unchanged.
 */
package app.book;

public class Report {
    /**
     * Stored as given; neither ratio nor weight is normalized, so any double, including NaN or a
     * negative value, reads back unchanged.
     */
    private double ratio;
    private String name;
    private String unit;
    private double weight;
    /**
     * Size fields are plain ints with no lower bound, so zero or negative values are kept as set.
     */
    private int width;
    private String color;
    private int height;
    private int depth;
    private int segments;
    private String kind;
    private String tag;
    /**
     * Priority is an int with no ordering rule applied here.
     */
    private int priority;
    /**
     * Null until setHeader is called, so callers of getHeader must handle a missing header.
     */
    private Header header;

    /**
     * Static nested class, so a Header can be created and set on any Report without an enclosing
     * instance; its int flags and mode are stored raw, with no decoding here.
     */
    public static class Header {
        private String text;
        private int size;
        private String hint;
        private int flags;
        private int mode;
        private String format;

        public String getText() {
            return text;
        }

        public int getSize() {
            return size;
        }

        public String getHint() {
            return hint;
        }

        public int getFlags() {
            return flags;
        }

        public int getMode() {
            return mode;
        }

        public String getFormat() {
            return format;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    public double getRatio() {
        return ratio;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public int getWidth() {
        return width;
    }

    public String getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public int getSegments() {
        return segments;
    }

    public String getKind() {
        return kind;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * The range fields are unrelated to one another here: nothing requires start at or below end,
     * a nonzero step, or end within limit.
     */
    private int start;
    private int end;
    private int step;
    private int limit;
    /**
     * The only field with a non-default initial value; a fresh Report returns version 1 until
     * setVersion changes it.
     */
    private int version = 1;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public int getLimit() {
        return limit;
    }

    public int getVersion() {
        return version;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
