package com.lornetec.live800lib.live800sdk.db.bean;

import java.io.Serializable;

/**
 * Written for this project (the live800 SDK core is not in the tree): common base of the live800
 * ORMLite table beans, so LIVDataDaoUtil can add, update and query any of them.
 */
public abstract class LIVDataBaseBean implements Serializable {
}
