package com.solderio.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取有用的JSON字段
 */
public class Json_other_tools {

    public static void getgfe(Class<?> clss) {
        // 空实现
    }

    /**
     * 将JSON字段转换为对象
     *
     * @param <T>
     * @param json 包含单个对象JSON字段
     * @param bean 对象Class对象
     * @return 返回对象
     */
    public static <T> T getBean(String json, Class<T> bean) {
        try {
            // A length of 2 or less, such as "{}" or "[]", yields null without parsing; a null
            // json throws and is caught, also giving null.
            if (json.length() > 2) {
                // Parse failures are caught and logged, so callers see null rather than an
                // exception.
                return JSON.parseObject(json, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将JSON字段转换为List列表
     *
     * @param <T>
     * @param json 包含单个对象集合JSON字段
     * @param bean 对象Class对象
     * @return 返回对象集合
     */
    public static <T> List<T> getList(String json, Class<T> bean) {
        try {
            // Inputs of 2 characters or fewer, including "[]", skip parsing and fall through to an
            // empty list.
            if (json.length() > 2) {
                return JSON.parseArray(json, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers never receive null from this method: failure and short input both give a new
        // empty list.
        return new ArrayList<T>();
    }

    /**
     * 根据JSON字段的key获取value
     *
     * @param json 包含JSON字段
     * @param key  JSON字段的key的值
     * @return 返回JSON字段的value
     */
    private static String getValue(String json, String key) {
        // Stays "" if parsing throws; getString may also return null when the key is absent.
        String value = "";
        try {
            value = JSON.parseObject(json).getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取JSON字段中key对应的value，并将bean类对象转为集合
     *
     * @param json 包含JSON字段
     * @param key  JSON字段中key的值
     * @return 返回bean类的list列表
     */
    public static <T> List<T> getKeyList(String json, Class<T> bean, String key) {
        // A missing key can give null here, which getList turns into an empty list via its caught
        // exception.
        String value = getValue(json, key);
        return getList(value, bean);
    }

    /**
     * 获取JSON字段中key对应的value，并将其转为bean类对象
     *
     * @param json 包含JSON字段
     * @param key  JSON字段中key的值
     * @return 返回bean
     */
    public static <T> T getKeyBean(String json, Class<T> bean, String key) {
        // As with getKeyList, a missing key ends as a null bean.
        String value = getValue(json, key);
        return getBean(value, bean);
    }

}
