/*
 * Shared account constants: string keys, and five distinct integer modes numbered 0 to 4.
 */
package com.belderix.mxapp.page.account.consts

const val KEY_ACCOUNT = "account"

const val KEY_COUNTRY_CODE = "country.code"

const val KEY_COUNTRY_IOS3 = "country_ios3"

const val KEY_AREA = "area"

const val KEY_CODE = "code"

const val KEY_MODE = "mode"

const val KEY_PWD = "pwd"

const val KEY_SCENE = "scene"

const val KEY_COUNTRY_NAME = "country.name"

const val KEY_COUNTRY_NAME_EN = "country.name.en"

const val KEY_ACCOUNT_EXIST = "account.exist"

const val KEY_TOKEN = "token"

/**
 * Each MODE_ value is unique, so comparing against one matches a single mode.
 */
const val MODE_PWD_LOGIN = 0

const val MODE_REGISTER = 1

const val MODE_MODIFY_PWD = 2

const val MODE_FAST_LOGIN_SET_PWD = 3

const val MODE_THIRD_LOGIN_SET_PWD = 4
