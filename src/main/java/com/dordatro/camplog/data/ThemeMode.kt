/*
 * The three theme choices: light, dark, or follow the system setting.
 */
package com.dordatro.camplog.data

enum class ThemeMode { LIGHT, DARK, SYSTEM }
