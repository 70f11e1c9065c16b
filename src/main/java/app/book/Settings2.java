/*
 * Holds a small set of labelled counters and texts with a long timestamp, each field set and read
 * independently with no checks. New instances start at zero and null.
 */
package app.book;

public class Settings2 {
    /**
     * Level, count, offset, rank and score accept any int, including negative values; nothing
     * keeps them in a range or relates them to each other.
     */
    private int level;
    private String title;
    private int count;
    private int offset;
    private String label;
    private int rank;
    private int score;
    private String summary;
    private String note;
    /**
     * A long holding whatever value setTimestamp received; it is zero until set, and no unit is
     * imposed here.
     */
    private long timestamp;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getSummary() {
        return summary;
    }

    public String getNote() {
        return note;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
