/*
 * Static helpers that run ORMLite DAO operations through the DAO that
 * LIVDataHelper.getHelper(context) returns for an entity class. Each method catches SQLException,
 * prints the stack trace and goes on, so a caller sees a failure only in the return value:
 * getMessage gives an empty list, the query methods give null, and add, delete and update give
 * nothing. isExistence treats both null and empty results as absent.
 */
package com.lornetec.live800lib.live800sdk.db.dao;

import android.content.Context;

import com.lornetec.live800lib.live800sdk.db.bean.LIVConversationBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVDataBaseBean;
import com.lornetec.live800lib.live800sdk.db.bean.LIVMessage;
import com.lornetec.live800lib.live800sdk.db.bean.LIVTargetConnectionBean;
import com.lornetec.live800lib.live800sdk.db.helper.LIVDataHelper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LIVDataDaoUtil {

    private static final String TAG = "TAG";

    /**
     * 分页查询一个connecttion下的消息列表，倒叙查询，时间由新到旧
     */
    public static List<LIVMessage> getMessage(Context context, LIVTargetConnectionBean localtarfe, int maxId, Long limit) {
        List<LIVMessage> messages = new ArrayList<>();

        try {
            QueryBuilder<LIVMessage, ?> messageQueryBuilder = LIVDataHelper.getHelper(context).getDao(LIVMessage.class).queryBuilder();
            QueryBuilder<LIVConversationBean, ?> conversationQueryBuilder = LIVDataHelper.getHelper(context).getDao(LIVConversationBean.class).queryBuilder();
            Where<LIVMessage, ?> messageQueryBuilderWhere;
            // A limit of zero or less means no row cap. limit must not be null, because it is
            // unboxed here. Rows are always ordered by id descending, so the newest come first.
            if (limit <= 0) {
                messageQueryBuilderWhere = messageQueryBuilder.orderBy("id", false).where();
            } else {
                messageQueryBuilderWhere = messageQueryBuilder.limit(limit).orderBy("id", false).where();
            }

            Where<LIVConversationBean, ?> conversationQueryBuilderWhere = conversationQueryBuilder.where();

            // For paging, a positive maxId returns only rows older than that id: maxId 120 with
            // limit 20 yields at most 20 rows, from id 119 downward. Otherwise id > -1 is added,
            // which matches every generated id and keeps the where clause from being empty.
            if (maxId > 0) {
                messageQueryBuilderWhere.lt("id", maxId);
            } else {
                messageQueryBuilderWhere.gt("id", -1);
            }
            // ORMLite compares a foreign column with the given bean's id, so only this target
            // connection's conversations match, and the join keeps only the messages of those
            // conversations.
            conversationQueryBuilderWhere.eq("target_connection_id", localtarfe);
            List<LIVMessage> list = messageQueryBuilder.join(conversationQueryBuilder).query();

            // 查询结果为倒序，逐条插入到头部以恢复时间顺序
            for (int i = 0; i < list.size(); i++) {
                messages.add(0, list.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return messages;
    }

    public static void add(Context context, Class clazz, LIVDataBaseBean dataBean) {
        try {
            LIVDataHelper.getHelper(context).getDao(clazz).create(dataBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     */
    public static void delete(Context context, Class clazz, int id) {
        try {
            LIVDataHelper.getHelper(context).getDao(clazz).deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void update(Context context, Class clazz, LIVDataBaseBean dataBaseBean) {
        try {
            LIVDataHelper.getHelper(context).getDao(clazz).update(dataBaseBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query fails and an empty list when the table has no rows.
     */
    public static List<LIVDataBaseBean> allQuery(Context context, Class clazz) {
        List<LIVDataBaseBean> result = null;
        try {
            result = LIVDataHelper.getHelper(context).getDao(clazz).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only for a non-null list with at least one element, so it can be applied directly to
     * the nullable results of the query helpers here.
     */
    public static boolean isExistence(List list) {
        if (list == null) {
            return false;
        } else {
            return list.size() > 0 ? true : false;
        }
    }

    /**
     * filedName is a database column name. The result holds every row whose column equals
     * filedValue, or null if the query throws.
     */
    public static List queryForEqualsField(Context context, Class clazz, String filedName, Object filedValue) {
        List result = null;
        try {
            QueryBuilder queryBuilder = LIVDataHelper.getHelper(context).getDao(clazz).queryBuilder();
            Where where = queryBuilder.where();
            where = where.eq(filedName, filedValue);
            result = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks the row up by its id column and casts it; null means either no such row or a failed
     * query.
     */
    public static LIVDataBaseBean queryForIdField(Context context, Class clazz, Object id) {
        LIVDataBaseBean dataBaseBean = null;
        try {
            dataBaseBean = (LIVDataBaseBean) LIVDataHelper.getHelper(context).getDao(clazz).queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataBaseBean;
    }

    /**
     * Both equalities must hold, joined with AND.
     */
    public static List queryForEqualsField(Context context, Class clazz, String filedName, Object filedValue, String filedName2, Object filedValue2) {
        List result = null;
        try {
            QueryBuilder queryBuilder = LIVDataHelper.getHelper(context).getDao(clazz).queryBuilder();
            Where where = queryBuilder.where();
            where = where.eq(filedName, filedValue).and().eq(filedName2, filedValue2);
            result = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows SQL <> semantics, so rows whose column is NULL are not returned.
     */
    public static List queryForNotEqualsField(Context context, Class clazz, String filedName, Object filedValue) {
        List result = null;
        try {
            QueryBuilder queryBuilder = LIVDataHelper.getHelper(context).getDao(clazz).queryBuilder();
            Where where = queryBuilder.where();
            where = where.ne(filedName, filedValue);
            result = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every row whose column holds a value; null again signals a failed query.
     */
    public static List queryForNotNullField(Context context, Class clazz, String filedName) {
        List result = null;
        try {
            QueryBuilder queryBuilder = LIVDataHelper.getHelper(context).getDao(clazz).queryBuilder();
            Where where = queryBuilder.where();
            where = where.isNotNull(filedName);
            result = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
