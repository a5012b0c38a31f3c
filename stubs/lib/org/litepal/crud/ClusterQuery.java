/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal is not served): the result of
 * DataSupport.where(conditions...), with find(Class) and findFirst(Class) as callers use them.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
