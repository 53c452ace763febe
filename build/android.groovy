// Run by gmavenplus at the initialize phase (see pom.xml). Maven puts no AAR on a class path, so
// each resolved AAR is unpacked and its artifact points at its classes.jar. Debian's aapt then
// makes R for the app and for every library that reads its own R, and the resource package and
// merged manifest that Robolectric loads.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def android = new File(target, 'android')
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'

def unzip(File aar, File dir) {
    def zip = new ZipFile(aar)
    zip.entries().findAll { !it.directory }.each { e ->
        def out = new File(dir, e.name)
        out.parentFile.mkdirs()
        out.bytes = zip.getInputStream(e).bytes
    }
    zip.close()
}

def resDirs = [], mainPackages = [], testPackages = [], activities = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(android, "aar/${a.groupId}/${a.artifactId}")
    unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new File(dir, 'classes').mkdirs()
    a.file = classes.exists() ? classes : new File(dir, 'classes')
    a.artifactHandler = handler

    def manifest = new File(dir, 'AndroidManifest.xml').text
    activities += manifest.findAll(/(?s)<activity\b[^>]*?\/>|<activity\b[^>]*>.*?<\/activity>/)
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        (a.scope == 'test' ? testPackages : mainPackages) << (manifest =~ /package="([^"]+)"/)[0][1]
    }
    def res = new File(dir, 'res')
    if (res.directory) {
        // Debian's framework-res is API 29: it has no android:lStar, and its aapt wants ids as items.
        res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) {
                f.text = f.readLines().findAll { !it.contains('android:lStar') }.join('\n')
                    .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            }
        }
        resDirs << res
    }
}

def appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml').text
def merged = new File(android, 'AndroidManifest.xml')
merged.text = appManifest.replace('</application>', activities.unique().join('\n') + '\n</application>')

def rDir = new File(target, 'generated-sources/r')
def testRDir = new File(target, 'generated-test-sources/r')
def apk = new File(android, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-m',
           '-J', rDir.path, '-M', merged.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-F', apk.path, '--extra-packages', (mainPackages + testPackages).unique().join(':'),
           '-S', new File(project.basedir, 'src/main/res').path] + resDirs.collectMany { ['-S', it.path] }
rDir.mkdirs()
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

// The test libraries' R classes belong with the tests.
testPackages.unique().each { pkg ->
    def from = new File(rDir, pkg.replace('.', '/'))
    def to = new File(testRDir, pkg.replace('.', '/'))
    to.mkdirs()
    from.listFiles().each { it.renameTo(new File(to, it.name)) }
    from.delete()
}

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${merged.path}\nandroid_resource_apk=${apk.path}\n" +
    "android_custom_package=com.dordatro.camplog\n"

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs/firestore').path)
project.addTestCompileSourceRoot(testRDir.path)
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs/robolectric').path)
