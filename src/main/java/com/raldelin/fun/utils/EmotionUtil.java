/*
 * Supplies a list of integers for emotion choices, kept in a static field. getEmotionArray fills
 * it lazily from eight fixed values. initEmojiUnicode can instead load the list from a JSON array
 * in the assets, replacing whatever was there. main only runs init.
 */
package com.raldelin.fun.utils;

import android.content.res.AssetManager;

import com.raldelin.fun.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmotionUtil {

    /**
     * Null until first built; after that the same list object is returned to every caller.
     */
    private static List<Integer> emotionArray;

    private static void init(){
        // The list is not rebuilt on later calls.
        if(emotionArray!=null){
            return;
        }
        emotionArray=new ArrayList<>();
        emotionArray.add(10084);//heart
        emotionArray.add(128513);//s正常高兴
        emotionArray.add(128514);//s笑哭
        emotionArray.add(128525);//s喜爱
        emotionArray.add(128517);//s流汗笑
        emotionArray.add(128545);//s愤怒
        emotionArray.add(128557);//s难过哭泣
        emotionArray.add(128079);//鼓掌

        // Prints the list to standard output each time it is built.
        System.out.println(emotionArray.toString());
    }

    public static List<Integer> getEmotionArray(){
        init();
        return emotionArray;
    }

    /**
     * Reads emojiunicode.json from the app assets line by line, joins the lines and parses them as
     * a JSON array.
     */
    private static void initEmojiUnicode(){
        List<Integer> emotionArray_temp=new ArrayList<>();
        AssetManager assetManager = App.getApplication().getAssets();
        try {
            InputStream inputStream = assetManager.open("emojiunicode.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            StringBuilder builder=new StringBuilder();
            while ((str = reader.readLine()) != null) {
               builder.append(str);
            }
            JSONArray jsonArray = new JSONArray(builder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON integer that fits in an Integer; any other element
                // throws ClassCastException.
                int  num  =  (Integer)jsonArray.get(i);
                emotionArray_temp.add(num);
            }
        } catch (IOException | JSONException e) {
            // On a read or parse error, the values collected so far are kept, which may be none.
            e.printStackTrace();
        }
        // The cached list is replaced even after a failure, so init then sees a non-null list and
        // does not restore the fixed values.
        emotionArray =emotionArray_temp;
    }

    public static void main(String[] args){
        init();
    }
}
