/*
 * Holds one rectangular button: label, position, size, ON/OFF status and an index into two
 * caller-given Paint arrays, one for text and one for background. Four drawing methods lay the
 * label out differently: fixed box, box with wrapped lines, background growing with the line
 * count, and background sized to the label. Each estimates text width as character count times
 * text size. touchBtnRect tests a touch against the x, y, w, h box.
 */
package jp.eldeza.apli.wordpoker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class WordButton
{
	/**
	 * status is only stored and returned; no drawing method reads it.
	 */
	public static final int OFF = 0, ON = 1;
	private String str;
	private int x, y,w,h, status;
	
	//文字色と背景色を定義するPaint配列のインデックス
	private int paintptn = 0;
	/**
	 * Both arrays are kept by reference, so later changes by the caller show here; paintptn must
	 * be a valid index in both.
	 */
	private Paint[] strpaint;
	private Paint[] bkgpaint;
	
	//コンストラクタ
	public WordButton(String _str, int _x, int _y, int _w, int _h, Paint[]  _strpaint, Paint[] _bkgpaint)
	{
		status = OFF;
		
		strpaint = _strpaint;
		bkgpaint = _bkgpaint;
		
		this.x = _x;
		this.y = _y;
		this.w = _w;
		this.h = _h;
		str = _str;
	}	
	
    public Paint getStrP(){ return strpaint[paintptn]; }
    public Paint getBkgP(){ return bkgpaint[paintptn]; }
    
    public int getStrLen()
    {
    	return str.length();
    }

	//ボタン描画
	public void drawBtnRect(Canvas canvas)
	{
        // The background extends one text size past the box on the left and right.
        canvas.drawRect(x - strpaint[paintptn].getTextSize(), y,
        				x + w + strpaint[paintptn].getTextSize(), y + h, bkgpaint[paintptn]);

        // Example: x=100, w=200, text size 20 and a 4-character label start at 100+100-40=160.
        canvas.drawText(str,
        		x+w/2 - str.length() * strpaint[paintptn].getTextSize()/2, //α x軸を文字列数で中央寄せ -textSize*mojiretu_length/2
        		y+h/2 + strpaint[paintptn].getFontMetrics(null)/3,// 縦方向の中央より少し下にずらす
        		strpaint[paintptn]
        );
	}

    //ボタン描画（ボタン幅に合わせて文字列を複数行に折り返す）
    public void drawBtnRectAutoS(Canvas canvas)
    {
        float textsize = strpaint[paintptn].getTextSize();
        float fontsize = strpaint[paintptn].getFontMetrics(null);
        float aWidth = textsize * str.length();
        ArrayList<String> strAra = new ArrayList<String>();
        if(w > aWidth) {
            strAra.add(str);
        } else {
            //ボタンの幅にはみ出す場合は複数行に分けて書き込み
            int char_per_line = (int)( w / textsize );
            // Example: 10 characters, w=70, text size 20 give 3 per line; 10/3=3.33, so line
            // becomes 4 and the pieces are 0–3, 3–6, 6–9 and 9–10.
            int line = (int)(((double)str.length())/char_per_line);
            double line_tmp = ((double)str.length())/char_per_line;

            //行が途中の場合にはみ出るので、1行増やして最後の出力の時にclip
            if( line != line_tmp ) line++;

            int strperpage = 0;
            for(int pn = 0; pn < line; pn++) {
                strperpage = char_per_line*(pn+1);
                // The last piece runs to the string's end, since strperpage can pass the length.
                if(pn == line-1 && char_per_line < str.length()) {
                    strAra.add(str.substring(strperpage - char_per_line ,str.length()));
                } else {
                    strAra.add(str.substring(strperpage - char_per_line ,strperpage));
                }
            }

            //最大文字数にする
            aWidth = textsize*char_per_line;
        }

        // Unlike drawBtnRect, the background stays inside the w by h box.
        canvas.drawRect(x, y, x + w, y + h, bkgpaint[paintptn]);
        // Centres the lines vertically using the Paint's line spacing: h=100 with 4 lines of 24
        // leaves (100-96)/2=2 above the first.
        int skip_line = (h - ((int)fontsize*strAra.size()))/2;
        for(int st = 0; st < strAra.size(); st++) {
            // aWidth is the width of a full line, so every line starts at the same x.
            canvas.drawText(strAra.get(st), x+w/2 - aWidth/2,
                    y+skip_line+(st+1)* fontsize,
                    strpaint[paintptn]
            );
        }
    }

    //ボタン描画（ボタン幅に合わせて文字列を複数行に折り返す、背景は行数に合わせる）
    public void drawBtnRectAutoS2(Canvas canvas)
    {
        float textsize = strpaint[paintptn].getTextSize();
        float fontsize = strpaint[paintptn].getFontMetrics(null);
        float aWidth = textsize * str.length();
        ArrayList<String> strAra = new ArrayList<String>();
        if(w > aWidth) {
            strAra.add(str);
        } else {
            //ボタンの幅にはみ出す場合は複数行に分けて書き込み
            int char_per_line = (int)( w / textsize );
            int line = (int)(((double)str.length())/char_per_line);
            double line_tmp = ((double)str.length())/char_per_line;

            //行が途中の場合にはみ出るので、1行増やして最後の出力の時にclip
            if( line != line_tmp ) line++;

            int strperpage = 0;
            for(int pn = 0; pn < line; pn++) {
                strperpage = char_per_line*(pn+1);
                if(pn == line-1 && char_per_line < str.length()) {
                    strAra.add(str.substring(strperpage - char_per_line ,str.length()));
                } else {
                    strAra.add(str.substring(strperpage - char_per_line ,strperpage));
                }
            }

            //最大文字数にする
            aWidth = textsize*char_per_line;
        }

        // Each pass paints a taller rectangle over the last; the final one covers all lines plus 5
        // pixels and ignores h.
        for(int i = 0; i < strAra.size(); i++) {
            canvas.drawRect(x - strpaint[paintptn].getTextSize(), y,
                    x + w + strpaint[paintptn].getTextSize(), y + fontsize*(i+1) + 5 , bkgpaint[paintptn]);
        }

        for(int st = 0; st < strAra.size(); st++) {
            // Baselines start one line spacing below y, with no centring within h.
            canvas.drawText(strAra.get(st), x+w/2 - aWidth/2,
                    y+(st+1)* fontsize,
                    strpaint[paintptn]
            );
        }
    }

    //ボタン描画（背景を文字列の幅に合わせる）
    public void drawBtnRectAutoR(Canvas canvas)
    {
        // The background width follows the label, not w, and its height is one line spacing.
        float sizeX = strpaint[paintptn].getTextSize() * str.length();
        float sizeY = strpaint[paintptn].getFontMetrics(null);
        canvas.drawRect(x - strpaint[paintptn].getTextSize(), y,
                x + sizeX + strpaint[paintptn].getTextSize(), y + sizeY , bkgpaint[paintptn]);

        // sizeX/2 minus length times text size over 2 is zero, so the text starts exactly at x.
        canvas.drawText(str,
                x+sizeX/2 - str.length() * strpaint[paintptn].getTextSize()/2,
                y+sizeY/2 + strpaint[paintptn].getFontMetrics(null)/3,// 縦方向の中央より少し下にずらす
                strpaint[paintptn]
        );
    }

	public boolean touchBtnRect(MotionEvent event, int stnumber)
	{
        // Strict comparisons exclude the edges, and the hit area is only the w by h box, not the
        // side margins drawBtnRect paints; stnumber is compared with the raw action code.
        if(event.getAction() == stnumber &&
                event.getX() > x && event.getX() < x + w &&
                event.getY() > y && event.getY() < y + h)return true;
        else return false;
	}

    public int getH() {
        return h;
    }

    public int getStatus() {
        return status;
    }

    public String getStr() {
        return str;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setPtn(int ptn){
        this.paintptn = ptn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
