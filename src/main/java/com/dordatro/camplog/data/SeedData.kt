/*
 * Holds the fixed starter content for the camping log: six built-in camping types, a label list
 * for each type and checklist category, sample favorite sites, and sample log entries. The private
 * label lists feed two paths. templatesFor turns them into ChecklistTemplate objects with
 * generated item ids, and the sample logs turn the same lists into CheckItem lists with their own
 * short id prefixes and preset checked states. checklistsFromTemplates goes back the other way: it
 * rebuilds fresh, all-unchecked checklists for one type from a list of templates, taking item ids
 * and labels from the matching template. The object's properties initialize in declaration order,
 * so the label lists and the labels map must stay above templates and logs, which read them.
 */
package com.dordatro.camplog.data

/**
 * A Kotlin object: one shared instance whose properties are built once, on first access, and then
 * reused by every caller. Every collection it exposes is a read-only List or Map.
 */
object SeedData {

    /**
     * Each id here is the key that templatesFor looks up in labels. The same strings appear in the
     * sites' typeIds and in each sample log's typeId, so renaming one means changing it
     * everywhere. The templates property walks this list in order, so this order sets the grouping
     * order of the generated templates.
     */
    val types: List<CampingType> = listOf(
        CampingType("tent", "Tent", TypeIcon.TENT, builtIn = true),
        CampingType("rv-trailer", "RV Trailer", TypeIcon.TRAILER, builtIn = true),
        CampingType("rv-vehicle", "RV Vehicle", TypeIcon.RV, builtIn = true),
        CampingType("day-camp", "Day Camp", TypeIcon.DAYCAMP, builtIn = true),
        CampingType("day-hike", "Day Hike", TypeIcon.HIKE, builtIn = true),
        CampingType("backpack", "Backpack Overnight", TypeIcon.BACKPACK, builtIn = true)
    )

    // ---- Default labels per type ----

    private val tentPrep = listOf(
        "Check the weather window and fire restrictions",
        "Confirm reservation, check-in time, and campground rules",
        "Pack tent, poles, stakes, rainfly, and footprint",
        "Pack extra guy lines, mallet, and stake bag",
        "Pack sleeping bags, pads, and pillows",
        "Pack camp kitchen: stove, fuel, cookware, utensils",
        "Pack food plan, cooler, and ice",
        "Fill water jugs or pack a filter",
        "Pack first-aid kit and any medications",
        "Pack lighting: headlamp, lantern, spare batteries",
        "Pack chairs, table, and ground cloth",
        "Pack clothing layers, rain shell, and sleep clothes",
        "Charge phones, headlamps, and battery bank",
        "Pack toiletries, towel, and camp soap",
        "Pack trash bags and a small broom"
    )

    /**
     * Position matters in every label list here, this one included. templatesFor numbers items
     * from index plus one, so inserting a line shifts the ids of all later items of that type and
     * category. The sample logs read these same lists directly, so an edit changes both the
     * template and the logged checklist.
     */
    private val tentSetup = listOf(
        "Walk the pad and pick the flattest, best-drained spot",
        "Lay footprint / tarp and pitch the tent",
        "Stake corners, then guy-line the rainfly",
        "Set sleeping pads and bags out of the doorway",
        "Build the kitchen away from the tent and downhill of wind",
        "Store food in a vehicle, locker, or hang as required",
        "Set chairs, lighting, and a known gear dump",
        "Fill water and note spigot / restroom / dumpster",
        "Check for widow-makers and drainage before dark"
    )

    /**
     * Eight entries. The sample tent log passes a predicate that returns true for every index, so
     * all eight come out checked.
     */
    private val tentBreak = listOf(
        "Pack sleeping gear and clothing",
        "Shake out tent; pack dry if you can",
        "Collect every stake, guy line, and footprint",
        "Pack kitchen, food, and cooler",
        "Police the site for micro-trash",
        "Drown, stir, and feel the fire if one was used",
        "Walk a last lap for forgotten items",
        "Leave the site better than you found it"
    )

    /**
     * Seven entries. The sample tent log passes index below 2, so only indexes 0 and 1 come out
     * checked and the other five stay unchecked.
     */
    private val tentWinter = listOf(
        "Dry the tent completely before storage",
        "Clean and dry the stove; store fuel separately",
        "Empty, wash, and air the cooler",
        "Wash sleeping bags per the label",
        "Store gear in dry bins off concrete",
        "Check for mildew, holes, and tired elastic",
        "Replace bent stakes and frayed lines"
    )

    /**
     * Thirteen entries. The sample trailer log checks indexes 0 through 10, so the last two, the
     * pantry restock and the fresh-tank fill, stay unchecked.
     */
    private val trailerPrep = listOf(
        "Confirm reservation, site length, and hookups",
        "Check tire pressure on trailer and tow vehicle",
        "Test running lights, brakes, and turn signals",
        "Inspect hitch, ball, chains, and breakaway cable",
        "Check propane level and battery charge",
        "Pack sewer kit, gloves, and rinse hose",
        "Pack drinking hose, pressure regulator, and filter",
        "Pack 30/50-amp cord, adapters, and surge protector",
        "Pack leveling blocks, chocks, and a level",
        "Plan route for height, weight, and propane rules",
        "Secure cabinets, fridge, and TV",
        "Stock pantry, linens, and first-aid",
        "Fill fresh tank or plan for a water stop"
    )

    /**
     * Ten steps, kept in this order in the generated items, so chocking the wheels is listed
     * before unhitching. The sample trailer log checks all ten.
     */
    private val trailerSetup = listOf(
        "Spot the trailer on the pad with room to unhitch",
        "Chock the wheels before unhitching",
        "Unhitch, then level side-to-side and front-to-back",
        "Drop stabilizer jacks onto pads",
        "Connect power, then water with regulator",
        "Hook sewer with a slope and a tight seal",
        "Open propane and leak-check connections",
        "Light water heater / fridge as needed",
        "Extend awning; set mat, chairs, and grill",
        "Walk for leaks, open slides if equipped"
    )

    /**
     * Nine entries, all checked in the sample trailer log.
     */
    private val trailerBreak = listOf(
        "Retract awning and bring in outdoor gear",
        "Dump, rinse, and cap sewer",
        "Disconnect water and electric; stow hoses",
        "Close propane at the tank",
        "Raise jacks; stow blocks and chocks last",
        "Hitch, pin, chains, and brake connector",
        "Latch doors, windows, antenna, and steps",
        "Lights-on walk-around of trailer and toad",
        "Secure interior for the road"
    )

    /**
     * Nine entries. The sample trailer log's predicate returns false for every index, so all nine
     * come out unchecked.
     */
    private val trailerWinter = listOf(
        "Drain fresh tank and low-point drains",
        "Drain and flush gray and black tanks",
        "Bypass and drain the water heater",
        "Pump RV antifreeze through all faucets and toilets",
        "Open traps and leave faucets cracked",
        "Stabilize or remove batteries",
        "Turn propane off; fridge and water heater off",
        "Cover or store tires; chock the rig",
        "Add moisture absorbers and pest deterrents"
    )

    /**
     * Eleven entries. No sample log uses the rv-vehicle lists, so these reach callers only through
     * templatesFor.
     */
    private val rvPrep = listOf(
        "Confirm reservation, site length, and hookups",
        "Engine: oil, coolant, belts, and lights",
        "Coach batteries, inverter, and generator oil",
        "Tire pressure including inner duals and toad",
        "Fill fuel, propane, and fresh water as planned",
        "Test slides, jacks, and leveling system",
        "Pack sewer, water, and power kits",
        "Plan route for height, weight, and overhangs",
        "Secure interior and cab-over items",
        "Stock pantry, meds, and first-aid",
        "Check toad / dinghy connections if used"
    )

    /**
     * Nine entries, reached only through the generated rv-vehicle templates.
     */
    private val rvSetup = listOf(
        "Spot the coach; check for branches and slope",
        "Level with auto-level or blocks",
        "Chock wheels",
        "Connect power, water, and sewer",
        "Open propane; leak-check",
        "Extend slides and awning",
        "Start water heater and fridge on the right source",
        "Set outdoor living: mat, chairs, grill",
        "Note dumpster, restroom, and park rules"
    )

    /**
     * Eight entries, also used only by the rv-vehicle templates.
     */
    private val rvBreak = listOf(
        "Retract awning and slides",
        "Dump and rinse tanks; cap sewer",
        "Disconnect utilities and stow",
        "Close propane",
        "Raise jacks; pull chocks",
        "Cab walk-around: mirrors, antennas, bays, steps",
        "Secure interior and cab",
        "Start checklist: lights, brakes, toad"
    )

    /**
     * Eight entries, ending the rv-vehicle set; rvPrep, rvSetup, rvBreak and rvWinter are wired
     * into labels under "rv-vehicle".
     */
    private val rvWinter = listOf(
        "Drain fresh, gray, and black tanks",
        "Winterize plumbing with RV antifreeze",
        "Drain water heater; bypass it",
        "Stabilize chassis and coach batteries",
        "Fuel stabilizer in generator and engine if stored",
        "Tire covers; park on pads if possible",
        "Pest-proof bays and the cab",
        "Moisture absorbers inside the coach"
    )

    /**
     * Nine entries. No sample log is of type day-camp, so the four day lists surface only as
     * templates.
     */
    private val dayPrep = listOf(
        "Confirm day-use hours, fees, and fire rules",
        "Pack chairs and a shade canopy or umbrella",
        "Pack cooler with ice, drinks, and lunch",
        "Pack tablecloth, utensils, and cutting board",
        "Pack sunscreen, hats, and bug spray",
        "Pack games, books, or a frisbee",
        "Pack first-aid, water, and extra layers",
        "Pack trash bags and wet wipes",
        "Check weather and wind for the canopy"
    )

    /**
     * Six entries for the day-camp SETUP template.
     */
    private val daySetup = listOf(
        "Claim a table or a level patch with shade",
        "Stake or weight the canopy",
        "Park the cooler in the shade",
        "Set food so it stays off the ground",
        "Note restrooms, water, and the car location",
        "Apply sunscreen before you settle"
    )

    /**
     * Six entries for the day-camp BREAKDOWN template.
     */
    private val dayBreak = listOf(
        "Pack remaining food back into the cooler",
        "Bag all trash and recyclables",
        "Wipe the table; leave it clean",
        "Shake out the canopy and bag it",
        "Sweep for toys, chairs, and clothing",
        "Check the fire ring if you used one"
    )

    /**
     * Four entries, the shortest list here; its template still gets ids numbered 1 to 4.
     */
    private val dayWinter = listOf(
        "Wash and dry the cooler with the lid open",
        "Dry the canopy completely before storage",
        "Restock first-aid and sunscreen",
        "Wipe chairs and store them off the floor"
    )

    /**
     * Ten entries. The sample day-hike log checks all of them.
     */
    private val hikePrep = listOf(
        "Pick the route, mileage, and turnaround time",
        "Check weather, snow level, and trail reports",
        "Tell someone the plan and ETA",
        "Pack water (and a filter on longer routes)",
        "Pack snacks and a lunch",
        "Pack layers, rain shell, and sun protection",
        "Pack map / offline download and a compass",
        "Pack first-aid, tape, and a headlamp",
        "Wear broken-in boots or trail shoes",
        "Pack permits if the trailhead requires them"
    )

    /**
     * Five entries, all checked in the sample day-hike log.
     */
    private val hikeSetup = listOf(
        "Park legally; hide valuables",
        "Fill bottles and note the start time",
        "Photo the trailhead map and your parking stall",
        "Tighten laces and adjust pack",
        "Confirm the first junction before you walk past it"
    )

    /**
     * Five entries. The sample day-hike log passes index below 4, so only the last one, the text
     * to the out-person, stays unchecked.
     */
    private val hikeBreak = listOf(
        "Pack out every wrapper and orange peel",
        "Tick and gear check at the car",
        "Note trail conditions for next time",
        "Dry boots and empty the pack",
        "Text your out-person that you are off trail"
    )

    /**
     * Five entries. The sample day-hike log leaves all of them unchecked.
     */
    private val hikeWinter = listOf(
        "Restock the first-aid kit",
        "Treat or clean boots",
        "Wash layers; dry the pack",
        "Update maps and offline tiles",
        "Replace dead batteries in the headlamp"
    )

    /**
     * Eleven entries. The sample backpack log checks all of them.
     */
    private val bpPrep = listOf(
        "Confirm permits, group size, and fire ban",
        "Check weather window and water sources",
        "Pack shelter, stakes, and a footprint",
        "Pack sleep system rated for the night low",
        "Pack stove, fuel, pot, and food bag / canister",
        "Pack water treatment and enough bottles",
        "Pack layers, rain gear, and extra socks",
        "Pack first-aid, repair tape, and emergency comms",
        "Pack map, compass, and a charged phone + bank",
        "Tell someone the itinerary and pickup time",
        "Weigh the pack; cut what you will not use"
    )

    /**
     * Seven entries, all checked in the sample backpack log.
     */
    private val bpSetup = listOf(
        "Camp 200 feet from water and the trail",
        "Choose a durable, drainable tent site",
        "Pitch shelter and stake it for wind",
        "Set kitchen well away from the tent",
        "Hang food or use a canister as required",
        "Treat water before you cook",
        "Note a night-time pee path without trampling"
    )

    /**
     * Five entries, all checked in the sample backpack log.
     */
    private val bpBreak = listOf(
        "Pack the tent as dry as you can",
        "Police the site, including micro-trash",
        "Scatter needles; leave no fire scar",
        "Food bag last so nothing is forgotten",
        "Look back from the trail for color that does not belong"
    )

    /**
     * Five entries. The sample backpack log passes index below 3, so the first three are checked
     * and the last two are not.
     */
    private val bpWinter = listOf(
        "Dry tent, quilt, and pad completely",
        "Clean the stove and check O-rings",
        "Wash the quilt or bag per the label",
        "Restock repair and first-aid kits",
        "Store the canister and fuel separately"
    )

    /**
     * A two-level lookup from type id to category to label list. Its keys must match the ids in
     * types exactly. A missing type or category does not fail: templatesFor just produces an empty
     * item list for it. Only four categories are filled for each type, so any other
     * ChecklistCategory entry always gets an empty template.
     */
    private val labels: Map<String, Map<ChecklistCategory, List<String>>> = mapOf(
        "tent" to mapOf(
            ChecklistCategory.PREP to tentPrep,
            ChecklistCategory.SETUP to tentSetup,
            ChecklistCategory.BREAKDOWN to tentBreak,
            ChecklistCategory.WINTERIZE to tentWinter
        ),
        "rv-trailer" to mapOf(
            ChecklistCategory.PREP to trailerPrep,
            ChecklistCategory.SETUP to trailerSetup,
            ChecklistCategory.BREAKDOWN to trailerBreak,
            ChecklistCategory.WINTERIZE to trailerWinter
        ),
        "rv-vehicle" to mapOf(
            ChecklistCategory.PREP to rvPrep,
            ChecklistCategory.SETUP to rvSetup,
            ChecklistCategory.BREAKDOWN to rvBreak,
            ChecklistCategory.WINTERIZE to rvWinter
        ),
        "day-camp" to mapOf(
            ChecklistCategory.PREP to dayPrep,
            ChecklistCategory.SETUP to daySetup,
            ChecklistCategory.BREAKDOWN to dayBreak,
            ChecklistCategory.WINTERIZE to dayWinter
        ),
        "day-hike" to mapOf(
            ChecklistCategory.PREP to hikePrep,
            ChecklistCategory.SETUP to hikeSetup,
            ChecklistCategory.BREAKDOWN to hikeBreak,
            ChecklistCategory.WINTERIZE to hikeWinter
        ),
        "backpack" to mapOf(
            ChecklistCategory.PREP to bpPrep,
            ChecklistCategory.SETUP to bpSetup,
            ChecklistCategory.BREAKDOWN to bpBreak,
            ChecklistCategory.WINTERIZE to bpWinter
        )
    )

    /**
     * Always returns one template per ChecklistCategory entry, in enum declaration order, even
     * when the typeId is unknown. The output depends only on the input, so repeated calls give
     * equal templates with the same item ids.
     */
    fun templatesFor(typeId: String): List<ChecklistTemplate> {
        // An unknown id falls back to an empty map instead of throwing. For example, "kayak"
        // yields templates whose item lists are all empty.
        val pack = labels[typeId] ?: emptyMap()
        // Iterating entries, not the map's keys, fixes both the count and the order of the result,
        // whichever categories the map happens to cover.
        return ChecklistCategory.entries.map { category ->
            val labelsForCat = pack[category] ?: emptyList()
            // Each item id joins the type id, the category's id and the 1-based position. For
            // example, the third SETUP label for "rv-trailer" gets "rv-trailer-", then SETUP's id,
            // then "-3". Ids therefore depend on list order, not on label text.
            ChecklistTemplate(
                typeId = typeId,
                category = category,
                items = labelsForCat.mapIndexed { index, label ->
                    TemplateItem(id = "$typeId-${category.id}-${index + 1}", label = label)
                }
            )
        }
    }

    /**
     * Declared after types and labels because object properties initialize top to bottom; placed
     * above labels, templatesFor would read a labels field that is not yet assigned and fail. The
     * result is grouped by type in types order, one template per category within each group.
     */
    val templates: List<ChecklistTemplate> = types.flatMap { templatesFor(it.id) }

    // ---- Sites ----

    val sites: List<FavoriteSite> = listOf(
        FavoriteSite(
            id = "site-wallowa",
            name = "Wallowa Lake — B loop",
            campground = "Wallowa Lake State Park",
            siteNumber = "B12",
            location = "Joseph, Oregon",
            notes = "Level enough for a large tent. Afternoon wind off the lake — extra guy lines. Elk in the meadow at dusk.",
            typeIds = listOf("tent", "rv-trailer", "day-camp"),
            createdAt = 1L,
            updatedAt = 1L
        ),
        FavoriteSite(
            id = "site-cottonwood",
            name = "Cottonwood Canyon river pad",
            campground = "Cottonwood Canyon State Park",
            siteNumber = "14",
            location = "Wasco, Oregon",
            notes = "Easy leveling. Dark skies. Morning line at the dump station. John Day views from the site.",
            typeIds = listOf("rv-trailer", "rv-vehicle", "tent"),
            createdAt = 2L,
            updatedAt = 2L
        ),
        FavoriteSite(
            id = "site-cape",
            name = "Cape Lookout C loop",
            campground = "Cape Lookout State Park",
            siteNumber = "C4",
            location = "Tillamook, Oregon",
            notes = "Surf in the trees. Bring a tarp vestibule — coastal drizzle is a personality. Short walk to the beach.",
            typeIds = listOf("tent", "rv-trailer"),
            createdAt = 3L,
            updatedAt = 3L
        ),
        FavoriteSite(
            id = "site-kalaloch",
            name = "Kalaloch A17",
            campground = "Olympic National Park — Kalaloch",
            siteNumber = "A17",
            location = "Forks, Washington",
            notes = "Ocean bluff. Reserve early. Ravens know how to open coolers. Sitka spruce drip after rain.",
            typeIds = listOf("tent", "rv-trailer", "rv-vehicle"),
            createdAt = 4L,
            updatedAt = 4L
        ),
        FavoriteSite(
            id = "site-madison",
            name = "Madison 42",
            campground = "Yellowstone — Madison Campground",
            siteNumber = "42",
            location = "Yellowstone National Park, Wyoming",
            notes = "Bison use the road. Bear box required. Cool nights even in July. Great launch for geyser basins.",
            typeIds = listOf("tent", "rv-trailer", "rv-vehicle"),
            createdAt = 5L,
            updatedAt = 5L
        )
    )

    // ---- Sample logs ----

    private fun checks(prefix: String, labels: List<String>, checked: (Int) -> Boolean): List<CheckItem> =
        labels.mapIndexed { i, label -> CheckItem("$prefix-${i + 1}", label, checked(i)) }

    /**
     * Four sample entries whose checklists come from checks. Each item id is the prefix plus a
     * 1-based index, the label is copied, and the checked flag is the predicate applied to the
     * 0-based index. So { it < 7 } over the nine tentSetup labels checks tw-s-1 through tw-s-7 and
     * leaves tw-s-8 and tw-s-9 unchecked. These prefixes differ from the template id scheme, so
     * log items never share ids with template items. The hike and backpack entries have an empty
     * siteNumber and a null favoriteSiteId. createdAt and updatedAt are Long millisecond values.
     */
    val logs: List<LogEntry> = listOf(
        LogEntry(
            id = "log-wallowa-2026",
            typeId = "tent",
            startDate = "2026-08-29",
            endDate = "2026-09-01",
            campground = "Wallowa Lake State Park",
            siteNumber = "B12",
            notes = "Smoke was light. Elk in the meadow at dusk. Site B12 is level enough for the big REI. Bring extra guy lines — afternoon wind off the lake. Joseph for huckleberry milkshakes.",
            favoriteSiteId = "site-wallowa",
            checklists = mapOf(
                ChecklistCategory.PREP to checks("tw-p", tentPrep) { true },
                ChecklistCategory.SETUP to checks("tw-s", tentSetup) { it < 7 },
                ChecklistCategory.BREAKDOWN to checks("tw-b", tentBreak) { true },
                ChecklistCategory.WINTERIZE to checks("tw-w", tentWinter) { it < 2 }
            ),
            createdAt = 1755691200000L,
            updatedAt = 1756756800000L
        ),
        LogEntry(
            id = "log-cottonwood-2026",
            typeId = "rv-trailer",
            startDate = "2026-04-17",
            endDate = "2026-04-19",
            campground = "Cottonwood Canyon State Park",
            siteNumber = "14",
            notes = "John Day River was high. Great dark skies. Leveling was easy on 14. Dump station line in the morning. Hiked the Pinnacles trail before the wind came up.",
            favoriteSiteId = "site-cottonwood",
            checklists = mapOf(
                ChecklistCategory.PREP to checks("ct-p", trailerPrep) { it < 11 },
                ChecklistCategory.SETUP to checks("ct-s", trailerSetup) { true },
                ChecklistCategory.BREAKDOWN to checks("ct-b", trailerBreak) { true },
                ChecklistCategory.WINTERIZE to checks("ct-w", trailerWinter) { false }
            ),
            createdAt = 1743508800000L,
            updatedAt = 1745078400000L
        ),
        LogEntry(
            id = "log-mccall-2026",
            typeId = "day-hike",
            startDate = "2026-05-10",
            endDate = "2026-05-10",
            campground = "Tom McCall Preserve",
            siteNumber = "",
            notes = "Rowena plateau balsamroot in full bloom. Wind on the ridge. 6.2 miles out-and-back. Parked at the Rowena Crest lot — full by 10.",
            favoriteSiteId = null,
            checklists = mapOf(
                ChecklistCategory.PREP to checks("mc-p", hikePrep) { true },
                ChecklistCategory.SETUP to checks("mc-s", hikeSetup) { true },
                ChecklistCategory.BREAKDOWN to checks("mc-b", hikeBreak) { it < 4 },
                ChecklistCategory.WINTERIZE to checks("mc-w", hikeWinter) { false }
            ),
            createdAt = 1746864000000L,
            updatedAt = 1746900000000L
        ),
        LogEntry(
            id = "log-eaglecap-2026",
            typeId = "backpack",
            startDate = "2026-07-12",
            endDate = "2026-07-14",
            campground = "Eagle Cap — Lakes Basin",
            siteNumber = "",
            notes = "Permit at the Wallowa Lake trailhead. Mirror Lake crowded; moved to an unmarked bench south. Water from the inlet, treated. Night low around 38°F.",
            favoriteSiteId = null,
            checklists = mapOf(
                ChecklistCategory.PREP to checks("ec-p", bpPrep) { true },
                ChecklistCategory.SETUP to checks("ec-s", bpSetup) { true },
                ChecklistCategory.BREAKDOWN to checks("ec-b", bpBreak) { true },
                ChecklistCategory.WINTERIZE to checks("ec-w", bpWinter) { it < 3 }
            ),
            createdAt = 1750420800000L,
            updatedAt = 1752537600000L
        )
    )

    /** Build live checklists from one type's templates (all items unchecked). */
    fun checklistsFromTemplates(templates: List<ChecklistTemplate>, typeId: String): Map<ChecklistCategory, List<CheckItem>> =
        ChecklistCategory.entries.associateWith { cat ->
            templates.find { it.typeId == typeId && it.category == cat }?.items?.map { CheckItem(it.id, it.label, false) } ?: emptyList()
        }
}
