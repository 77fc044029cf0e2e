/*
 * Holds one word and a check flag that stays false until setCheck changes it; both values can be
 * changed after construction.
 */
package jp.eldeza.apli.wordpoker;

// リストの項目となるクラス
class Koumoku {
    private boolean check = false;
    private String word;

    // コンストラクタ
    public Koumoku(String word) {
        this.word = word;
    }

    // getter(ゲッター)
    public boolean getCheck() {
        return check;
    }
    public String getWord() {
        return word;
    }
    // setter(セッター)
    public void setCheck(boolean check) {
        this.check = check;
    }
    public void setWord(String word) {
        this.word = word;
    }
}
