package com.dordatro.camplog.data

import androidx.room.TypeConverter

/**
 * Room type converters: string lists as JSON text, the same way JsonMappers stores them.
 */
class Converters {
    @TypeConverter
    fun stringsToJson(list: List<String>): String = JsonMappers.stringsToJson(list)

    @TypeConverter
    fun stringsFromJson(json: String): List<String> = JsonMappers.stringsFromJson(json)
}
