/*
 * Stand-in for the NetEase UniSDK (com.netease.ntunisdk.base): an account of the friend queries,
 * which the stand-in never answers, so it holds nothing.
 */
package com.netease.ntunisdk.base;

public class AccountInfo {
}
