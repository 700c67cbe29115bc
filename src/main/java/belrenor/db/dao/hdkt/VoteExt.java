/*
 * Holds one vote-question row keyed by lessonQuestionId, with nullable Integer flags and
 * item-count limits that VoteExtDao reads and writes through the getters and setters. The
 * inherited scDatatime field stays in memory only, since the DAO maps just these four fields.
 */
package belrenor.db.dao.hdkt;

public class VoteExt extends VoteExtInRAM{
    public String lessonQuestionId;
    public Integer isMultiChoice;
    public Integer minItemCount;
    public Integer maxItemCount;

    public VoteExt() {
    }

    public VoteExt(String lessonQuestionId) {
        this.lessonQuestionId = lessonQuestionId;
    }

    /**
     * Argument order matches the column order VoteExtDao.readEntity passes values in, so
     * reordering these parameters silently swaps the limits loaded from the database.
     */
    public VoteExt(String lessonQuestionId, Integer isMultiChoice, Integer minItemCount, Integer maxItemCount) {
        this.lessonQuestionId = lessonQuestionId;
        this.isMultiChoice = isMultiChoice;
        this.minItemCount = minItemCount;
        this.maxItemCount = maxItemCount;
    }

    public String getLessonQuestionId() {
        return lessonQuestionId;
    }

    public void setLessonQuestionId(String lessonQuestionId) {
        this.lessonQuestionId = lessonQuestionId;
    }

    public Integer getIsMultiChoice() {
        return isMultiChoice;
    }

    public void setIsMultiChoice(Integer isMultiChoice) {
        this.isMultiChoice = isMultiChoice;
    }

    public Integer getMinItemCount() {
        return minItemCount;
    }

    public void setMinItemCount(Integer minItemCount) {
        this.minItemCount = minItemCount;
    }

    public Integer getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(Integer maxItemCount) {
        this.maxItemCount = maxItemCount;
    }
}
