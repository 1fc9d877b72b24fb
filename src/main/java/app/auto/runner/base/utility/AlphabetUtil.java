/*
 * Builds random identifiers: one lowercase letter, then today's date as yyMMdd, then a five-digit
 * number, twelve characters in all.
 */
package app.auto.runner.base.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AlphabetUtil {
    public static String get(){
        Random x =new Random();

        // 97 is 'a', so the range 97–122 covers a to z.
        int j=  x.nextInt(26)+97;

        return new Character((char)(j) ).toString();

    }
    public static String getRandom(){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");

        String date = simpleDateFormat.format(new Date());

        Random random = new Random();

        // nextDouble times 90000 floors to 0–89999, and adding 10000 shifts it into 10000–99999,
        // so the number always has five digits.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数

        String rand = date+rannum;

        return rand;

    }
    public static String getrandomId(){
        return get()+getRandom();
    }
}
