/*
 * Holds answer data kept only in memory with no table column, plus a lazily parsed list of answer
 * items. getAnswerItemList turns the string from getAnswerItems into a list through
 * StringConverter and caches it in answerItemList.
 */
package belrenor.db.dao.hdkt;

import com.google.gson.Gson;

import java.util.List;

import belrenor.db.dao.StringConverter;

public class StudentAnswersInRAM {
    public boolean bOnlyReceivedata = false;

    public String userId;
    public List<String> answerItem;
    public String answer;
    public String headimgurl;
    public String nickname;
    public List<String> answerItemList;

    public void update(StudentAnswersInRAM st){
        this.answerItemList = st.answerItemList;
        this.answerItem = st.answerItem;
        this.headimgurl = st.headimgurl;
        this.nickname = st.nickname;
        this.answer = st.answer;
        this.userId = st.userId;
    }

    /**
     * Returns null here; StudentAnswers overrides it to supply the string that getAnswerItemList
     * parses.
     */
    public String getAnswerItems(){
        return null;
    }

    // Parsed lazily from the stored answer items string on first access.
    public List<String> getAnswerItemList() {
        if (answerItemList == null) {
            final StringConverter converter = new StringConverter();
            answerItemList = converter.convertToEntityProperty(getAnswerItems());
        }

        return answerItemList;
    }

    /**
     * Returns the cached list without parsing, so it stays null until getAnswerItemList,
     * setAnswerItemList or update fills it.
     */
    public List<String> getRealAnswerItemList() {
        return answerItemList;
    }

    public void setAnswerItemList(List<String> answerItemList) {
        this.answerItemList = answerItemList;
    }

    @Override
    public String toString() {
        // Gson serializes this object's fields, including those a subclass adds.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
