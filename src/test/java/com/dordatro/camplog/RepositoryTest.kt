/*
 * Exercises CampRepository directly against the Room database, with no UI. FreshDatabaseRule drops
 * the database singleton, then the @Before method builds a repository and seeds it, so each test
 * starts from the starter library. Helpers take the first value of each repository flow as the
 * current snapshot. The tests cover seeding, changing an entry's type, cloning, resetting,
 * deleting sites and types, template item edits, time stamping, adding types and replacing every
 * table.
 */
package com.dordatro.camplog

import androidx.test.core.app.ApplicationProvider
import com.dordatro.camplog.data.AppDatabase
import com.dordatro.camplog.data.CampRepository
import com.dordatro.camplog.data.ChecklistCategory
import com.dordatro.camplog.data.LogEntry
import com.dordatro.camplog.data.SeedData
import com.dordatro.camplog.data.TypeIcon
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    @get:Rule val fresh = FreshDatabaseRule()

    private lateinit var repo: CampRepository

    @Before
    fun seed() = runBlocking {
        repo = CampRepository(AppDatabase.get(ApplicationProvider.getApplicationContext()))
        repo.ensureSeeded()
    }

    /**
     * single fails unless exactly one entry has the id, so a missing or duplicate id also fails
     * the test.
     */
    private suspend fun log(id: String) = repo.logsFlow.first().single { it.id == id }
    /**
     * Each type and category pair is expected to have exactly one template record.
     */
    private suspend fun items(typeId: String, category: ChecklistCategory) =
        repo.templatesFlow.first().single { it.typeId == typeId && it.category == category }.items
    /**
     * Item ids across every category of the entry, used to check that clones get fresh ids.
     */
    private fun ids(entry: LogEntry) = entry.checklists.values.flatten().map { it.id }

    @Test
    fun seedingLoadsTheStarterLibraryOnlyIntoAnEmptyDatabase() = runBlocking {
        repo.deleteLog("log-mccall-2026")
        repo.ensureSeeded()
        assertEquals(listOf(6, 24, 5, 3), listOf(repo.typesFlow.first().size, repo.templatesFlow.first().size, repo.sitesFlow.first().size, repo.logsFlow.first().size))
    }

    @Test
    fun changingTheTypeRebuildsTheListsUnlessTheTypeIsTheSame() = runBlocking {
        val before = log("log-wallowa-2026")
        // Changing to the current type must leave the entry exactly equal, ticks included.
        repo.changeLogType(before.id, "tent")
        assertEquals(before, log(before.id))
        repo.changeLogType(before.id, "day-hike")
        val after = log(before.id)
        assertEquals("day-hike", after.typeId)
        // The new prep list takes its labels from the day-hike template, and every item in every
        // category starts unticked.
        assertEquals(items("day-hike", ChecklistCategory.PREP).map { it.label }, after.checklists.getValue(ChecklistCategory.PREP).map { it.label })
        assertTrue(after.checklists.values.flatten().none { it.checked })
    }

    @Test
    fun cloneLogCopiesTicksUnderFreshIdsAndMarksTheCopy() = runBlocking {
        val source = log("log-wallowa-2026")
        // cloneLog returns the new id, and !! fails the test if it returns null.
        val copy = log(repo.cloneLog(source.id)!!)
        assertEquals("Wallowa Lake State Park (copy)", copy.campground)
        assertTrue(ids(copy).none { it in ids(source) })
        // Labels and ticks are compared by category, so a copy keeps both the order and the ticks.
        assertEquals(source.checklists.mapValues { (_, v) -> v.map { it.label to it.checked } }, copy.checklists.mapValues { (_, v) -> v.map { it.label to it.checked } })
        repo.updateLog(copy.copy(campground = " "))
        // A campground of one space clones to just "(copy)", with no leading space.
        assertEquals("(copy)", log(repo.cloneLog(copy.id)!!).campground)
        assertNull(repo.cloneLog("no-such-log"))
    }

    @Test
    fun resetRebuildsUncheckedListsFromTheCurrentTemplates() = runBlocking {
        // Reset takes the items from the template as it is now, so the item just added comes last.
        repo.addTemplateItem("tent", ChecklistCategory.WINTERIZE, "Oil the zippers")
        repo.resetLogChecklists("log-wallowa-2026")
        val winterize = log("log-wallowa-2026").checklists.getValue(ChecklistCategory.WINTERIZE)
        // After reset the entry's item ids equal the template's ids, unlike a clone, which issues
        // fresh ids.
        assertEquals(items("tent", ChecklistCategory.WINTERIZE).map { it.id }, winterize.map { it.id })
        assertEquals("Oil the zippers", winterize.last().label)
        assertTrue(winterize.none { it.checked })
    }

    @Test
    fun deletingASiteUnlinksOnlyTheTripsThatUsedIt() = runBlocking {
        // Deleting a site clears the link in entries but keeps the campground and site text copied
        // into them. Entries linked to other sites keep their links.
        repo.deleteSite("site-wallowa")
        val wallowa = log("log-wallowa-2026")
        assertNull(wallowa.favoriteSiteId)
        assertEquals("Wallowa Lake State Park" to "B12", wallowa.campground to wallowa.siteNumber)
        assertEquals("site-cottonwood", log("log-cottonwood-2026").favoriteSiteId)
        assertTrue(repo.sitesFlow.first().none { it.id == "site-wallowa" })
    }

    @Test
    fun templateItemsAreTrimmedBlanksIgnoredAndClonesPlacedAfterTheOriginal() = runBlocking {
        val cat = ChecklistCategory.SETUP
        val before = items("tent", cat)
        // A blank add and a blank rename are both ignored, so the list equals the snapshot.
        repo.addTemplateItem("tent", cat, "   ")
        repo.updateTemplateItem("tent", cat, before[0].id, " ")
        assertEquals(before, items("tent", cat))
        repo.addTemplateItem("tent", cat, "  Hang a tarp  ")
        assertEquals("Hang a tarp", items("tent", cat).last().label)
        // The clone goes right after its source: with the source at index 1, the copy lands at 2
        // and the old item at 2 moves to 3.
        repo.cloneTemplateItem("tent", cat, before[1].id)
        val cloned = items("tent", cat)
        assertEquals("${before[1].label} (copy)", cloned[2].label)
        assertTrue(cloned[2].id !in before.map { it.id })
        assertEquals(before[2], cloned[3])
        repo.deleteTemplateItem("tent", cat, cloned[2].id)
        // The rename trims the label, and deleting the clone restores the order with the added
        // item last.
        repo.updateTemplateItem("tent", cat, before[0].id, " Pick a spot ")
        assertEquals(listOf("Pick a spot") + before.drop(1).map { it.label } + "Hang a tarp", items("tent", cat).map { it.label })
    }

    @Test
    fun updateSiteStampsTheTimeItself() = runBlocking {
        val site = repo.sitesFlow.first().single { it.id == "site-cape" }
        val start = System.currentTimeMillis()
        // The passed updatedAt of 7 is replaced by the current time, so the stored stamp is at
        // least start.
        repo.updateSite(site.copy(notes = "Windy", updatedAt = 7L))
        val saved = repo.sitesFlow.first().single { it.id == "site-cape" }
        assertEquals("Windy", saved.notes)
        assertTrue(saved.updatedAt >= start)
    }

    @Test
    fun addTypeCopiesTheSourceListsOrStartsEmpty() = runBlocking {
        // A blank name becomes "Custom type". A null source gives 4 empty templates, one per
        // category.
        val blank = repo.addType(" ", TypeIcon.KAYAK, null)
        val type = repo.typesFlow.first().single { it.id == blank }
        assertEquals("Custom type" to TypeIcon.KAYAK, type.name to type.icon)
        assertEquals(4, repo.templatesFlow.first().count { it.typeId == blank && it.items.isEmpty() })
        val copy = repo.addType("Tent 2", TypeIcon.TENT, "tent")
        ChecklistCategory.entries.forEach { cat ->
            assertEquals(items("tent", cat).map { it.label }, items(copy, cat).map { it.label })
            // The copied lists keep their labels but never reuse an item id from the source.
            assertTrue(items(copy, cat).none { it.id in items("tent", cat).map { t -> t.id } })
        }
        // An unknown source creates the type with no template records at all, not even empty ones.
        val unknown = repo.addType("Ghost", TypeIcon.TENT, "no-such-type")
        assertTrue(repo.templatesFlow.first().none { it.typeId == unknown })
        val cloned = repo.cloneType("tent")
        assertEquals("Tent (copy)", repo.typesFlow.first().single { it.id == cloned }.name)
        // cloneType names the copy "<name> (copy)" and returns null for an unknown id.
        assertNull(repo.cloneType("no-such-type"))
    }

    @Test
    fun deletingATypeTakesItsTemplatesAndTripsAndLeavesSitesWithoutIt() = runBlocking {
        // Cottonwood is set to list only rv-trailer, so deleting tent must not touch it. Its stamp
        // is read back after the save.
        val untouched = repo.sitesFlow.first().single { it.id == "site-cottonwood" }.copy(typeIds = listOf("rv-trailer"))
        repo.updateSite(untouched)
        val stamp = repo.sitesFlow.first().single { it.id == "site-cottonwood" }.updatedAt
        // Deleting tent removes its templates and entries. Sites keep their other type ids in
        // order, and a site without tent keeps its updatedAt.
        repo.deleteType("tent")
        assertTrue(repo.typesFlow.first().none { it.id == "tent" })
        assertTrue(repo.templatesFlow.first().none { it.typeId == "tent" })
        assertTrue(repo.logsFlow.first().none { it.typeId == "tent" })
        val sites = repo.sitesFlow.first()
        assertEquals(listOf("rv-trailer", "day-camp"), sites.single { it.id == "site-wallowa" }.typeIds)
        assertEquals(stamp, sites.single { it.id == "site-cottonwood" }.updatedAt)
    }

    @Test
    fun replaceAllSwapsEveryTable() = runBlocking {
        // One type, no templates, no entries and two sites replace everything, with nothing of the
        // seed left.
        repo.replaceAll(SeedData.types.take(1), emptyList(), emptyList(), SeedData.sites.take(2))
        assertEquals(listOf("tent"), repo.typesFlow.first().map { it.id })
        assertEquals(listOf(0, 0, 2), listOf(repo.templatesFlow.first().size, repo.logsFlow.first().size, repo.sitesFlow.first().size))
    }
}
