// Build-time helper for an Android app built with Maven (no Gradle, no Android SDK).
// Runs inside Maven (gmavenplus-plugin, phase generate-sources) after Maven resolved the project's dependencies.
//  1. Every artifact of type "aar" that Maven resolved (declared ones, and ones that Maven-resolved jars ask for)
//     is a root. Their POMs are walked here with Maven's own resolver, because androidx POMs name their
//     AAR dependencies without <type>aar</type> (and with strict ranges such as [1.7.5]), which Maven cannot
//     resolve itself. Conflicts are settled like Gradle does: highest version wins.
//  2. Each AAR is unpacked to target/aar/<groupId>/<artifactId>; its classes.jar (and libs/*.jar) and every plain jar
//     of the closure are added to the project's resolved artifacts, so the compile, test-compile and surefire class
//     paths get them (scope compile, or test when only test roots reach them).
//  3. aapt (Debian package aapt, v1) compiles src/main/res plus the res/ of every AAR against framework-res.apk
//     into target/resources.ap_, and writes R.java for the app package and every library package into
//     target/generated-sources/aapt, which is added as a compile source root.
//  4. target/test-classes/com/android/tools/test_config.properties tells Robolectric where the manifest and the
//     resource apk are.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import java.util.zip.ZipFile

def log = log
def system = session.container.lookup(RepositorySystem)
def handlers = session.container.lookup(ArtifactHandlerManager)
def rs = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
long t0 = System.currentTimeMillis()

// GAs never taken from the walk (Kotlin's common-metadata jars that androidx POMs exclude everywhere).
def skip = ['org.jetbrains.kotlin:kotlin-stdlib-common', 'org.jetbrains.kotlin:kotlin-test-common',
            'org.jetbrains.kotlin:kotlin-test-annotations-common'] as Set
def newer = { String a, String b -> new ComparableVersion(a).compareTo(new ComparableVersion(b)) > 0 }
def plainVersion = { String v ->
    v = v.trim()
    if (v.startsWith('[') || v.startsWith('(')) {
        def parts = v.substring(1, v.length() - 1).split(',', -1)*.trim()
        return parts[0] ?: parts[1]
    }
    v
}

// ---- 1. roots: the AARs Maven resolved (it resolves them, but puts none on a class path)
def roots = project.artifacts.findAll { it.type == 'aar' }.collect {
    [ga: "${it.groupId}:${it.artifactId}".toString(), v: it.baseVersion, sc: (it.scope == 'test' ? 'test' : 'compile')]
}
Map<String, List> depsOf = [:]
Map<String, List> constraintsOf = [:]
Map<String, String> pomText = [:]
def pomOf = { String g, String a, String v ->
    def key = "$g:$a:$v".toString()
    if (!pomText.containsKey(key)) {
        def f = system.resolveArtifact(rs, new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(g, a, 'pom', v), repos, null)).artifact.file
        pomText[key] = f.getText('UTF-8')
    }
    pomText[key]
}
def descriptor = { String g, String a, String v ->
    def key = "$g:$a:$v".toString()
    if (!depsOf.containsKey(key)) {
        def res = system.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(
                new org.eclipse.aether.artifact.DefaultArtifact(g, a, 'pom', v), repos, null))
        depsOf[key] = res.dependencies.findAll { d -> !d.optional && !(d.scope in ['test', 'provided', 'system']) }
        // Gradle publishes its dependency constraints (e.g. "all of androidx.lifecycle at 2.8.7") as the POM's
        // dependencyManagement; honour them only for POMs that Gradle wrote, as Gradle itself would.
        def gradleWritten = res.dependencies || res.managedDependencies ? pomOf(g, a, v).contains('published-with-gradle-metadata') : false
        constraintsOf[key] = gradleWritten ? res.managedDependencies.findAll { d -> !(d.scope in ['test', 'provided', 'system']) } : []
    }
    depsOf[key]
}
// ---- walk the POMs at the versions chosen so far until nothing changes: highest version wins (as in Gradle),
// and a node only reachable through a version that lost is dropped.
Map<String, String> ver = [:]
Map<String, String> scope = [:]
roots.each { r -> if (!ver[r.ga] || newer(r.v, ver[r.ga])) ver[r.ga] = r.v }
for (int round = 0; ; round++) {
    if (round > 50) throw new IllegalStateException('android: dependency versions do not settle')
    Map<String, String> seen = [:]
    Map<String, String> sc = [:]
    Deque<String> queue = new ArrayDeque<>()
    def visit = { String ga, String v, String s ->
        boolean again = false
        if (!seen[ga] || newer(v, seen[ga])) { seen[ga] = v; again = true }
        if (!sc[ga] || (s == 'compile' && sc[ga] != 'compile')) { sc[ga] = s; again = true }
        if (again) queue.add(ga)
    }
    roots.each { r -> visit(r.ga, r.v, r.sc) }
    while (!queue.isEmpty()) {
        def ga = queue.poll()
        def (g, a) = ga.split(':')
        def use = (ver[ga] && newer(ver[ga], seen[ga])) ? ver[ga] : seen[ga]
        for (d in descriptor(g, a, use)) {
            def dga = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
            if (dga in skip) continue
            visit(dga, plainVersion(d.artifact.version), sc[ga])
        }
    }
    def next = [:]
    seen.each { ga, v -> next[ga] = (ver[ga] && newer(ver[ga], v)) ? ver[ga] : v }
    // constraints of the nodes in the graph raise the versions of other nodes in the graph
    next.collect { ga, v -> [ga, v] }.each { ga, v ->
        def (g, a) = ga.split(':')
        descriptor(g, a, v)
        constraintsOf["$g:$a:$v".toString()].each { d ->
            def dga = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
            def dv = plainVersion(d.artifact.version)
            // a constraint on a Kotlin-multiplatform root also holds for its -android / -jvm part
            [dga, dga + '-android', dga + '-jvm'].each { k -> if (next.containsKey(k) && dv && newer(dv, next[k])) next[k] = dv }
        }
    }
    boolean stable = next == ver
    ver = next; scope = sc
    if (stable) break
}

// ---- decide what each node is: aar, jar, or a Kotlin-multiplatform root (POM only; its -android/-jvm part carries the code)
def kind = [:]
ver.each { ga, v ->
    def (g, a) = ga.split(':')
    def deps = descriptor(g, a, v)
    if (deps.any { it.artifact.groupId == g && it.artifact.artifactId in ["$a-android".toString(), "$a-jvm".toString()] }) { kind[ga] = 'root'; return }
    def m = (pomOf(g, a, v) =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/)
    def packaging = m.find() ? m.group(1) : 'jar'
    kind[ga] = packaging == 'aar' ? 'aar' : (packaging == 'pom' ? 'root' : 'jar')
}
def requests = ver.findAll { ga, v -> kind[ga] != 'root' }.collect { ga, v ->
    def (g, a) = ga.split(':')
    new ArtifactRequest(new org.eclipse.aether.artifact.DefaultArtifact(g, a, kind[ga], v), repos, null)
}
def files = [:]
system.resolveArtifacts(rs, requests).each { r -> files["${r.artifact.groupId}:${r.artifact.artifactId}".toString()] = r.artifact.file }

// ---- 2. unpack AARs, put their jars and the closure's plain jars on the class path
def unzip = { File zip, File dest ->
    def stamp = new File(dest, '.unpacked-from')
    if (stamp.isFile() && stamp.text == zip.absolutePath + zip.lastModified()) return
    dest.deleteDir(); dest.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
    stamp.text = zip.absolutePath + zip.lastModified()
}
def jarHandler = handlers.getArtifactHandler('jar')
def mkArtifact = { String g, String a, String v, String sc, String classifier, File f ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, sc, 'jar', classifier, jarHandler)
    art.file = f; art.resolved = true
    art
}
def added = []
def libraries = []   // [package, resDir] of every AAR
ver.each { ga, v ->
    def (g, a) = ga.split(':')
    def sc = scope[ga]
    if (kind[ga] == 'aar') {
        def dir = new File(aarRoot, "$g/$a")
        unzip(files[ga], dir)
        def cj = new File(dir, 'classes.jar')
        if (cj.isFile()) added << mkArtifact(g, a, v, sc, null, cj)
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { lj ->
            added << mkArtifact(g, a, v, sc, 'libs-' + lj.name.replace('.jar', ''), lj)
        }
        def mf = new File(dir, 'AndroidManifest.xml')
        def pkg = mf.isFile() ? ((mf.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
        libraries << [pkg: pkg, res: new File(dir, 'res'), ga: ga]
    } else if (kind[ga] == 'jar') {
        added << mkArtifact(g, a, v, sc, null, files[ga])
    }
}
// merge with what Maven resolved: per groupId:artifactId(:classifier) the higher version wins, compile beats test
def key = { art -> "${art.groupId}:${art.artifactId}:${art.classifier ?: ''}".toString() }
def merged = new LinkedHashMap<String, Object>()
project.artifacts.each { merged[key(it) + (it.type == 'aar' ? ':aar' : '')] = it }
added.each { art ->
    def k = key(art)
    def old = merged[k]
    if (old == null) { merged[k] = art; return }
    def keep = newer(art.baseVersion, old.baseVersion) ? art : old
    def broad = [old.scope, art.scope].any { it in ['compile', 'provided', 'system'] } ? (keep.scope in ['provided', 'system'] ? keep.scope : 'compile') : keep.scope
    if (keep.scope != broad) keep.scope = broad
    merged[k] = keep
}
project.setResolvedArtifacts(new LinkedHashSet(merged.values()))
aarRoot.mkdirs()
new File(aarRoot, 'closure.txt').text = ver.keySet().sort().collect { "${it}:${ver[it]} ${kind[it]} ${scope[it]}" }.join('\n') + '\n'
aarRoot.eachDir { gdir -> gdir.eachDir { adir -> if (!ver.containsKey("${gdir.name}:${adir.name}".toString()) || kind["${gdir.name}:${adir.name}".toString()] != 'aar') adir.deleteDir() } }
log.info("android: ${ver.size()} nodes, ${kind.count { it.value == 'aar' }} AARs, ${kind.count { it.value == 'jar' }} jars, " +
        "${added.size()} class-path entries offered (${System.currentTimeMillis() - t0} ms)")

// ---- 3. resources: aapt
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def appRes = new File(project.basedir, 'src/main/res')
def appPkg = (manifest.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
def frameworkRes = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
def aapt = project.properties['android.aapt'] ?: 'aapt'
// aapt v1 with the API 29 framework-res.apk does not know attributes added to Android after API 29;
// drop them from the unpacked copies (lines such as <attr name="android:lStar"/> or <item name="android:lStar">).
// aapt v1 also does not know the <id name="x"/> shorthand of aapt2: write it as <item type="id" name="x"/>.
def tooNew = (project.properties['android.strip.attrs'] ?: 'lStar').split(',')*.trim()
def stripped = [] as Set
libraries.each { lib ->
    if (!lib.res.isDirectory()) return
    lib.res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
        def text = f.getText('UTF-8')
        def out = text
        if (tooNew.any { out.contains("android:$it\"") }) {
            out = out.readLines().findAll { line -> !tooNew.any { line.contains("\"android:$it\"") } }.join('\n')
            stripped << lib.ga
        }
        out = out.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        if (out != text) f.setText(out, 'UTF-8')
    }
}
if (stripped) log.info("android: stripped attributes ${tooNew} from ${stripped.sort()}")
def resLibs = libraries.findAll { it.res.isDirectory() && it.res.list().length > 0 }
// more packages that get an R class with every resource (e.g. an app whose code imports R from several packages):
// pom property android.extra.packages, colon-separated
def extraPkgs = (project.properties['android.extra.packages'] ?: '').split(':')*.trim().findAll { it }
def pkgs = (libraries.collect { it.pkg } + extraPkgs).findAll { it && it != appPkg }.unique().sort()
genDir.deleteDir(); genDir.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-F', apk.path, '-J', genDir.path]
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resLibs.each { cmd += ['-S', it.res.path] }
def assets = new File(project.basedir, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
long t1 = System.currentTimeMillis()
if (!new File(frameworkRes).isFile() || !(System.getenv('PATH') ?: '').split(File.pathSeparator).any { new File(it, aapt).canExecute() } && !new File(aapt).canExecute()) {
    throw new org.apache.maven.plugin.MojoExecutionException("android: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res")
}
def proc = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
def output = proc.inputStream.getText('UTF-8')
if (proc.waitFor() != 0) {
    throw new org.apache.maven.plugin.MojoExecutionException("aapt failed:\n" + output)
}
if (output.trim()) log.debug(output)
log.info("android: aapt packaged ${resLibs.size()} library res dirs, R for ${pkgs.size() + 1} packages (${System.currentTimeMillis() - t1} ms)")
project.addCompileSourceRoot(genDir.path)

// ---- 4. Robolectric's test config
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPkg
cfg.withWriter('UTF-8') { props.store(it, 'written by build/android.groovy') }

// ---- 5. the first commit's files that are not in the build yet: pom property build.excludes lists them (paths under
// src/main/java, globs allowed); the rest is copied to target/src-main, which becomes the main source root.
def srcMain = new File(project.basedir, 'src/main/java').toPath()
def matchers = (project.properties['build.excludes'] ?: '').split(/\s+/)*.trim().findAll { it }
        .collect { java.nio.file.FileSystems.default.getPathMatcher("glob:$it") }
def filtered = new File(target, 'src-main')
filtered.deleteDir()
int kept = 0
java.nio.file.Files.walk(srcMain).withCloseable { paths ->
    paths.filter { java.nio.file.Files.isRegularFile(it) }.each { p ->
        def rel = srcMain.relativize(p)
        if (matchers.any { it.matches(rel) }) return
        def out = filtered.toPath().resolve(rel.toString())
        java.nio.file.Files.createDirectories(out.parent)
        java.nio.file.Files.copy(p, out)
        kept++
    }
}
project.compileSourceRoots.remove(srcMain.toString())
project.addCompileSourceRoot(filtered.path)
log.info("android: ${kept} source files in the build, the rest excluded by build.excludes")

// ---- 6. stubs/ (stand-ins for the outside servers, package stubs) is a test source root
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs').path)
