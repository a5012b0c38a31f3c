package com.quavitec.ag.a03.network

/** The main API (paths "api/<method>"). */
interface ApiService

/** Front service (paths "front/<method>"). */
interface FrontService

/** Home service (paths "home/<method>"). */
interface HomeService

/** Cover point statistics (path "point/coverPoint"). */
interface CoverPointService

/** Calls before login (paths "common/<method>"). */
interface CommonApi

/** The address service (path "addr/changeUrl"). */
interface ChangeUrlApi

/** Dynamic parameters (path "dynamic/getDynamicParams"). */
interface DynamicParamsApi
