package com.dordatro.camplog.data

import androidx.room.withTransaction
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Thin repository over the Room DAOs: exposes observable Flows for the UI and mutation
 * helpers that write straight through with upserts. [ensureSeeded] loads the starter
 * library when no camping types exist yet.
 */
class CampRepository(private val db: AppDatabase) {
    private val types = db.typeDao()
    private val templates = db.templateDao()
    private val logs = db.logDao()
    private val sites = db.siteDao()

    val typesFlow: Flow<List<CampingType>> = types.observe().map { it.map(JsonMappers::toModel) }
    val templatesFlow: Flow<List<ChecklistTemplate>> = templates.observe().map { it.map(JsonMappers::toModel) }
    val logsFlow: Flow<List<LogEntry>> = logs.observe().map { it.map(JsonMappers::toModel) }
    val sitesFlow: Flow<List<FavoriteSite>> = sites.observe().map { it.map(JsonMappers::toModel) }

    suspend fun ensureSeeded() {
        // Seeding is keyed on the types table alone: if types exist but other tables are empty,
        // nothing is reseeded. The four writes are not in a transaction, so a failure partway
        // leaves types present and later calls will not retry the rest.
        if (types.count() == 0) {
            types.upsertAll(SeedData.types.map(JsonMappers::toEntity))
            templates.upsertAll(SeedData.templates.map(JsonMappers::toEntity))
            sites.upsertAll(SeedData.sites.map(JsonMappers::toEntity))
            logs.upsertAll(SeedData.logs.map(JsonMappers::toEntity))
        }
    }

    private fun uid(prefix: String) = "$prefix-${UUID.randomUUID()}"
    private fun now() = System.currentTimeMillis()

    // ----- types & templates -----

    /**
     * Adds a camping type and copies packing lists into it: those of [cloneFromId] when given,
     * otherwise the generic seed lists. Every copied item gets a fresh id.
     */
    suspend fun addType(name: String, icon: TypeIcon, cloneFromId: String?): String {
        val id = uid("type")
        types.upsert(JsonMappers.toEntity(CampingType(id, name.ifBlank { "Custom type" }, icon, false)))
        // The source lists are read before any write, but the new type row is already stored
        // above; with an unknown cloneFromId, forType yields an empty list, so the type gets no
        // templates rather than the seed lists.
        val source = cloneFromId?.let { templates.forType(it).map(JsonMappers::toModel) }
            ?: SeedData.templatesFor("")
        templates.upsertAll(source.map { template ->
            JsonMappers.toEntity(
                template.copy(typeId = id, items = template.items.map { it.copy(id = uid("tpl")) }),
            )
        })
        return id
    }

    /** Renames a camping type and/or changes its icon. */
    suspend fun updateType(id: String, name: String? = null, icon: TypeIcon? = null) {
        // Takes one snapshot of the observed Flow instead of subscribing; an unknown id returns
        // silently without writing.
        val current = types.observe().first().firstOrNull { it.id == id } ?: return
        types.upsert(
            current.copy(
                name = name ?: current.name,
                icon = icon?.id ?: current.icon,
            ),
        )
    }

    /**
     * Clones a camping type and all of its packing lists under a new id with fresh item ids,
     * named "<name> (copy)". Returns the new type id, or null if not found.
     */
    suspend fun cloneType(id: String): String? {
        val source = types.observe().first().firstOrNull { it.id == id }?.let(JsonMappers::toModel)
            ?: return null
        // Delegates to addType with the source id, so lists are copied from that type's current
        // templates with new item ids.
        return addType("${source.name} (copy)", source.icon, cloneFromId = id)
    }
    /**
     * Deletes a camping type: its templates, its logs, and — in favorite
     * sites — the type id, so no site is left pointing at a dead id.
     */
    suspend fun deleteType(id: String) {
        types.delete(id)
        templates.deleteForType(id)
        logs.deleteForType(id)
        // Walks every site and rewrites only those listing this type, stamping updatedAt on each;
        // the steps run outside a transaction, so a failure midway can leave some sites still
        // holding the deleted id.
        sites.observe().first()
            .forEach { entity ->
                val site = JsonMappers.toModel(entity)
                if (id in site.typeIds) {
                    sites.upsert(
                        JsonMappers.toEntity(
                            site.copy(typeIds = site.typeIds.filterNot { it == id }, updatedAt = now()),
                        ),
                    )
                }
            }
    }

    suspend fun addTemplateItem(typeId: String, category: ChecklistCategory, label: String) {
        val trimmed = label.trim()
        // Blank or whitespace-only labels are ignored; stored labels are always trimmed.
        if (trimmed.isEmpty()) return
        val current = templates.forType(typeId).map(JsonMappers::toModel)
            .firstOrNull { it.category == category }
            ?: ChecklistTemplate(typeId, category, emptyList())
        templates.upsert(
            JsonMappers.toEntity(
                current.copy(items = current.items + TemplateItem(uid("tpl"), trimmed)),
            ),
        )
    }

    suspend fun updateTemplateItem(
        typeId: String,
        category: ChecklistCategory,
        itemId: String,
        label: String,
    ) {
        val trimmed = label.trim()
        if (trimmed.isEmpty()) return
        val current = templates.forType(typeId).map(JsonMappers::toModel)
            .firstOrNull { it.category == category } ?: return
        templates.upsert(
            JsonMappers.toEntity(
                current.copy(
                    items = current.items.map {
                        if (it.id == itemId) it.copy(label = trimmed) else it
                    },
                ),
            ),
        )
    }

    /** Duplicates one default item in place with a "(copy)" suffix and fresh id. */
    suspend fun cloneTemplateItem(typeId: String, category: ChecklistCategory, itemId: String) {
        val current = templates.forType(typeId).map(JsonMappers::toModel)
            .firstOrNull { it.category == category } ?: return
        val index = current.items.indexOfFirst { it.id == itemId }
        if (index < 0) return
        val copy = TemplateItem(uid("tpl"), "${current.items[index].label} (copy)")
        // The copy is inserted right after its original, e.g. items [a, b, c] cloning b gives [a,
        // b, b copy, c].
        val items = current.items.toMutableList().apply { add(index + 1, copy) }
        templates.upsert(JsonMappers.toEntity(current.copy(items = items)))
    }

    suspend fun deleteTemplateItem(typeId: String, category: ChecklistCategory, itemId: String) {
        val current = templates.forType(typeId).map(JsonMappers::toModel)
            .firstOrNull { it.category == category } ?: return
        templates.upsert(
            JsonMappers.toEntity(current.copy(items = current.items.filterNot { it.id == itemId })),
        )
    }

    // ----- logs -----

    /** Creates a log for [typeId] (or the first type) with template-derived checklists. */
    suspend fun addLog(typeId: String? = null): String {
        val allTypes = types.observe().first()
        // With no typeId and no types at all, the log gets an empty type id and its checklists
        // come from an empty template list.
        val forType = typeId ?: allTypes.firstOrNull()?.id ?: ""
        val tmpls = templates.forType(forType).map(JsonMappers::toModel)
        val start = LocalDate.now().toString()
        // Default trip spans today through two days later, e.g. start 2024-05-01 gives end
        // 2024-05-03, as ISO date strings.
        val end = LocalDate.now().plusDays(2).toString()
        val id = uid("log")
        val stamp = now()
        logs.upsert(
            JsonMappers.toEntity(
                LogEntry(
                    id = id,
                    typeId = forType,
                    startDate = start,
                    endDate = end,
                    campground = "",
                    siteNumber = "",
                    notes = "",
                    favoriteSiteId = null,
                    checklists = SeedData.checklistsFromTemplates(tmpls, forType),
                    createdAt = stamp,
                    updatedAt = stamp,
                ),
            ),
        )
        return id
    }

    suspend fun updateLog(entry: LogEntry) {
        // The caller's updatedAt is always overwritten with the current time.
        logs.upsert(JsonMappers.toEntity(entry.copy(updatedAt = now())))
    }

    /** Swaps the log to another camping type: rebuilds checklists from that type's templates. */
    suspend fun changeLogType(id: String, typeId: String) {
        val current = logs.observe().first().firstOrNull { it.id == id }?.let(JsonMappers::toModel)
            ?: return
        // Choosing the same type is a no-op, so existing checklist progress is kept; any other
        // type discards it.
        if (current.typeId == typeId) return
        val tmpls = templates.forType(typeId).map(JsonMappers::toModel)
        logs.upsert(
            JsonMappers.toEntity(
                current.copy(
                    typeId = typeId,
                    checklists = SeedData.checklistsFromTemplates(tmpls, typeId),
                    updatedAt = now(),
                ),
            ),
        )
    }

    /**
     * Clones a trip log wholesale, including checklist state, with fresh log and checklist
     * item ids; the campground gets a "(copy)" suffix.
     * Returns the new log id, or null if not found.
     */
    suspend fun cloneLog(id: String): String? {
        val source = logs.observe().first().firstOrNull { it.id == id }?.let(JsonMappers::toModel)
            ?: return null
        val newId = uid("log")
        val stamp = now()
        logs.upsert(
            JsonMappers.toEntity(
                source.copy(
                    id = newId,
                    campground = if (source.campground.isNotBlank()) "${source.campground} (copy)" else "(copy)",
                    checklists = source.checklists.mapValues { (_, items) ->
                        items.map { it.copy(id = uid("chk")) }
                    },
                    createdAt = stamp,
                    updatedAt = stamp,
                ),
            ),
        )
        return newId
    }

    suspend fun deleteLog(id: String) {
        logs.delete(id)
    }

    /** Rebuilds the log's checklists from the current templates of its camping type. */
    suspend fun resetLogChecklists(id: String) {
        val current = logs.observe().first().firstOrNull { it.id == id }?.let(JsonMappers::toModel)
            ?: return
        val tmpls = templates.forType(current.typeId).map(JsonMappers::toModel)
        logs.upsert(
            JsonMappers.toEntity(
                current.copy(
                    checklists = SeedData.checklistsFromTemplates(tmpls, current.typeId),
                    updatedAt = now(),
                ),
            ),
        )
    }

    // ----- favorite sites -----
    /** Adds a favorite site with empty details and no camping types. */
    suspend fun addSite(name: String = "New site"): String {
        val id = uid("site")
        val stamp = now()
        sites.upsert(
            JsonMappers.toEntity(
                FavoriteSite(
                    id = id,
                    name = name,
                    location = "",
                    siteNumber = "",
                    campground = "",
                    notes = "",
                    typeIds = emptyList(),
                    createdAt = stamp,
                    updatedAt = stamp,
                ),
            ),
        )
        return id
    }

    suspend fun updateSite(site: FavoriteSite) {
        // As with logs, updatedAt is always set here rather than taken from the caller.
        sites.upsert(JsonMappers.toEntity(site.copy(updatedAt = now())))
    }

    /** Clones a saved site under a new id, named "<name> (copy)". */
    suspend fun cloneSite(id: String): String? {
        val source = sites.observe().first().firstOrNull { it.id == id }?.let(JsonMappers::toModel)
            ?: return null
        val newId = uid("site")
        val stamp = now()
        sites.upsert(
            JsonMappers.toEntity(
                source.copy(
                    id = newId,
                    name = if (source.name.isNotBlank()) "${source.name} (copy)" else "(copy)",
                    createdAt = stamp,
                    updatedAt = stamp,
                ),
            ),
        )
        return newId
    }

    /**
     * Deletes a saved site and unlinks it from any trip log that had it selected,
     * so logs don't keep a dead favoriteSiteId.
     */
    suspend fun deleteSite(id: String) {
        sites.delete(id)
        // Only logs that selected this site are rewritten; each gets its link cleared and a new
        // updatedAt.
        logs.observe().first()
            .filter { it.favoriteSiteId == id }
            .forEach { entity ->
                logs.upsert(entity.copy(favoriteSiteId = null, updatedAt = now()))
            }
    }

    /**
     * Replaces the whole library in one transaction: every table is cleared, then refilled
     * from the given lists (an empty list leaves its table empty).
     */
    suspend fun replaceAll(
        newTypes: List<CampingType>,
        newTemplates: List<ChecklistTemplate>,
        newLogs: List<LogEntry>,
        newSites: List<FavoriteSite>,
    ) {
        // Clearing and refilling run in one Room transaction, so an exception in any upsert rolls
        // back the deletes too and the old library survives; observers never see the half-empty
        // state.
        db.withTransaction {
            types.deleteAll()
            templates.deleteAll()
            logs.deleteAll()
            sites.deleteAll()
            // Empty lists are skipped rather than passed to upsertAll, leaving that table empty
            // after the clears above.
            if (newTypes.isNotEmpty()) types.upsertAll(newTypes.map(JsonMappers::toEntity))
            if (newTemplates.isNotEmpty()) templates.upsertAll(newTemplates.map(JsonMappers::toEntity))
            if (newLogs.isNotEmpty()) logs.upsertAll(newLogs.map(JsonMappers::toEntity))
            if (newSites.isNotEmpty()) sites.upsertAll(newSites.map(JsonMappers::toEntity))
        }
    }
}
