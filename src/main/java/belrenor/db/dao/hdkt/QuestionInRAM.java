/*
 * Extra question fields inherited by Question; its isHasRightAnswer reads rightAnswerList.
 */
package belrenor.db.dao.hdkt;

import java.util.List;

public class QuestionInRAM {
    public String selectEduUuid;

    /**
     * 从云端拿的正确答案
     * */
    public List<String> rightAnswerList;

}
