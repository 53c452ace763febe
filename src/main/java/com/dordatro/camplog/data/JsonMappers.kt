/*
 * Converts between stored entity classes and domain models, turning list and map fields into JSON
 * text through one shared Gson instance. Each toEntity serializes nested values (template items,
 * checklists, type id lists) to strings, and each toModel parses them back, so the pairs must stay
 * field-for-field in step. Checklists are written with string category ids as keys and read back
 * into a map holding every ChecklistCategory.
 */
package com.dordatro.camplog.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson serialization plus converters between entities and domain models.
 * List fields are stored as JSON text columns; checklists as a map of category-id -> items.
 */
object JsonMappers {

    /**
     * Gson keeps no state between calls, so one instance serves every converter and the callers of
     * getGson.
     */
    private val gson = Gson()

    /**
     * The anonymous TypeToken subclasses keep the generic element types at runtime; without them
     * Gson would build untyped maps instead of TemplateItem or CheckItem objects.
     */
    private val itemListType = object : TypeToken<List<TemplateItem>>() {}.type
    private val checkListType = object : TypeToken<List<CheckItem>>() {}.type
    private val checkMapType = object : TypeToken<Map<String, List<CheckItem>>>() {}.type
    private val stringListType = object : TypeToken<List<String>>() {}.type

    fun getGson(): Gson = gson

    // --- list <-> json strings ---

    fun itemsToJson(items: List<TemplateItem>): String = gson.toJson(items)

    /**
     * Gson can return null, for example for the text "null", so the result falls back to an empty
     * list.
     */
    fun itemsFromJson(json: String): List<TemplateItem> =
        gson.fromJson<List<TemplateItem>>(json, itemListType) ?: emptyList()

    fun checklistsToJson(map: Map<ChecklistCategory, List<CheckItem>>): String {
        // Enum keys are swapped for their id strings so the JSON object has plain string keys,
        // e.g. {"<category id>": [...]}.
        val keyed = map.mapKeys { it.key.id }
        return gson.toJson(keyed)
    }

    fun checklistsFromJson(json: String): Map<ChecklistCategory, List<CheckItem>> {
        val raw: Map<String, List<CheckItem>> =
            gson.fromJson<Map<String, List<CheckItem>>>(json, checkMapType) ?: emptyMap()
        // The result is built from ChecklistCategory.entries rather than from the parsed keys.
        // Categories missing from the JSON get an empty list, and keys matching no category id are
        // dropped.
        return ChecklistCategory.entries.associateWith { cat -> raw[cat.id] ?: emptyList() }
    }

    fun stringsToJson(list: List<String>): String = gson.toJson(list)

    fun stringsFromJson(json: String): List<String> =
        gson.fromJson<List<String>>(json, stringListType) ?: emptyList()

    // --- CampingType ---

    fun toModel(entity: CampingTypeEntity): CampingType = with(entity) {
        CampingType(
            id = id,
            name = name,
            icon = TypeIcon.fromId(icon),
            builtIn = builtIn,
        )
    }

    fun toEntity(type: CampingType): CampingTypeEntity = with(type) {
        CampingTypeEntity(
            id = id,
            name = name,
            icon = icon.id,
            builtIn = builtIn,
        )
    }

    // --- Template ---

    fun toModel(entity: TemplateEntity): ChecklistTemplate = with(entity) {
        ChecklistTemplate(
            typeId = typeId,
            category = ChecklistCategory.fromId(category),
            items = itemsFromJson(itemsJson),
        )
    }

    fun toEntity(template: ChecklistTemplate): TemplateEntity = with(template) {
        // The row id joins typeId and category id, so typeId "tent" with category id "gear" gives
        // "tent_gear", one row per type and category pair.
        TemplateEntity(
            id = "${typeId}_${category.id}",
            typeId = typeId,
            category = category.id,
            itemsJson = itemsToJson(items),
        )
    }

    // --- LogEntry ---

    fun toModel(entity: LogEntryEntity): LogEntry = with(entity) {
        // Because checklistsFromJson fills in every category, a stored entry with only some
        // categories comes back with all of them.
        LogEntry(
            id = id,
            typeId = typeId,
            startDate = startDate,
            endDate = endDate,
            campground = campground,
            siteNumber = siteNumber,
            notes = notes,
            favoriteSiteId = favoriteSiteId,
            checklists = checklistsFromJson(checklistsJson),
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    fun toEntity(entry: LogEntry): LogEntryEntity = with(entry) {
        LogEntryEntity(
            id = id,
            typeId = typeId,
            startDate = startDate,
            endDate = endDate,
            campground = campground,
            siteNumber = siteNumber,
            notes = notes,
            favoriteSiteId = favoriteSiteId,
            checklistsJson = checklistsToJson(checklists),
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    // --- Favorite ---

    fun toModel(entity: FavoriteSiteEntity): FavoriteSite = with(entity) {
        FavoriteSite(
            id = id,
            name = name,
            campground = campground,
            siteNumber = siteNumber,
            location = location,
            notes = notes,
            typeIds = stringsFromJson(typeIdsJson),
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    /**
     * The typeIds list is kept as a JSON array string and parsed back by stringsFromJson in
     * toModel.
     */
    fun toEntity(site: FavoriteSite): FavoriteSiteEntity = with(site) {
        FavoriteSiteEntity(
            id = id,
            name = name,
            campground = campground,
            siteNumber = siteNumber,
            location = location,
            notes = notes,
            typeIdsJson = stringsToJson(typeIds),
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }
}
