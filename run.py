#!/usr/bin/env python3
"""Builds the plug-in and its stand-ins, assembles an Eclipse platform with them, makes sure the
sample PostgreSQL databases are there, and runs the workbench.

  python3 run.py start   opens the workbench in the Talon perspective
  python3 run.py test    runs the tests inside the workbench and exits with their status

PGHOST and PGPORT (default localhost and 5432) say where PostgreSQL listens.
"""
import glob, os, platform, re, shutil, subprocess, sys, time, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, 'target')
ECLIPSE = os.path.join(TARGET, 'eclipse')
PG_HOST = os.environ.get('PGHOST', 'localhost')
PG_PORT = os.environ.get('PGPORT', '5432')
DATABASES = ('powersql_hr', 'powersql_sales')


def run(*cmd, **kw):
    print('+', ' '.join(cmd), flush=True)
    return subprocess.run(cmd, check=True, **kw)


def build():
    run('mvn', '-B', '-q', '-Dosgi.platform=gtk.linux.' + platform.machine(), 'package', cwd=ROOT)


def manifest(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            return z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace')
        except KeyError:
            return ''


def rewrite(jar, text):
    """Replaces the manifest of jar."""
    tmp = jar + '.tmp'
    with zipfile.ZipFile(jar) as src, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as dst:
        dst.writestr('META-INF/MANIFEST.MF', text)
        for item in src.infolist():
            if item.filename != 'META-INF/MANIFEST.MF':
                dst.writestr(item, src.read(item))
    os.replace(tmp, jar)


def mend(plugins):
    """The batik jars become one bundle org.apache.batik.css; commons-jxpath's extra imports optional."""
    parts = [j for j in glob.glob(os.path.join(plugins, '*.jar'))
             if re.match(r'(batik-|xmlgraphics-commons|xml-apis-ext)', os.path.basename(j))]
    if parts:
        merged, packages = os.path.join(plugins, 'org.apache.batik.css.jar'), set()
        with zipfile.ZipFile(merged, 'w', zipfile.ZIP_DEFLATED) as dst:
            names = set()
            for part in parts:
                with zipfile.ZipFile(part) as src:
                    for item in src.infolist():
                        if item.filename.startswith('META-INF') or item.filename in names:
                            continue
                        names.add(item.filename)
                        dst.writestr(item, src.read(item))
                        if item.filename.endswith('.class'):
                            packages.add(os.path.dirname(item.filename).replace('/', '.'))
            exports = ',\n '.join(p + (';version="1.3.0"' if p.startswith('org.w3c.css.sac') else '')
                                  for p in sorted(packages))
            dst.writestr('META-INF/MANIFEST.MF', 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n'
                         'Bundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17.0\n'
                         'Export-Package: ' + exports + '\n')
        for part in parts:
            os.remove(part)
    for jar in glob.glob(os.path.join(plugins, 'commons-jxpath-*.jar')):
        text = manifest(jar)
        if 'resolution:=optional' not in text:
            text = re.sub(r'((javax\.servlet|org\.jdom|org\.apache\.commons\.beanutils)[\w.]*(;version="[^"]*")?)',
                          r'\1;resolution:=optional', text.replace('\r\n ', '').replace('\n ', ''))
            rewrite(jar, text)


def assemble(with_tests):
    plugins = os.path.join(ECLIPSE, 'plugins')
    shutil.rmtree(plugins, ignore_errors=True)
    os.makedirs(plugins)
    for jar in glob.glob(os.path.join(TARGET, 'platform', '*.jar')):
        shutil.copy(jar, plugins)
    mend(plugins)
    shutil.copy(os.path.join(TARGET, 'com.lanronia.powersql.ui.jar'), plugins)
    shutil.copy(os.path.join(TARGET, 'com.lanronia.powersql.ui-stubs.jar'), plugins)
    if with_tests:
        shutil.copy(os.path.join(TARGET, 'com.lanronia.powersql.ui-tests.jar'), plugins)
    bundles = []
    for jar in sorted(glob.glob(os.path.join(plugins, '*.jar'))):
        match = re.search(r'Bundle-SymbolicName:\s*([\w.\-]+)', manifest(jar))
        if not match or match.group(1) in ('org.eclipse.osgi', 'org.eclipse.equinox.launcher'):
            continue
        start = {'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.common': '@2:start',
                 'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@4:start'}
        bundles.append('reference:file:' + jar + start.get(match.group(1), ''))
    config = os.path.join(ECLIPSE, 'configuration-' + ('test' if with_tests else 'start'))
    shutil.rmtree(config, ignore_errors=True)
    os.makedirs(config)
    with open(os.path.join(ECLIPSE, 'customization.ini'), 'w') as f:
        f.write('org.eclipse.ui/defaultPerspectiveId=com.lanronia.talon.ETTalonPerspective\n'
                'org.eclipse.ui/showIntro=false\n')
    with open(os.path.join(config, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ',\\\n '.join(bundles) + '\n'
                'osgi.bundles.defaultStartLevel=4\neclipse.product=org.eclipse.platform.ide\n'
                'eclipse.application=org.eclipse.ui.ide.workbench\n'
                'eclipse.pluginCustomization=' + os.path.join(ECLIPSE, 'customization.ini') + '\n')
    return config


def psql(sql, database='postgres'):
    return subprocess.run(['runuser', '-u', 'postgres', '--', 'psql', '-v', 'ON_ERROR_STOP=1', '-qAt',
                           '-p', PG_PORT, '-d', database, '-c', sql],
                          check=True, capture_output=True, text=True).stdout.strip()


def database(reload):
    """PostgreSQL from Debian's packages, running, with the sample databases (dropped and loaded anew when
    reload is set) and the settings file."""
    if not shutil.which('pg_lsclusters'):
        run('apt-get', 'install', '-y', '-q', 'postgresql', env=dict(os.environ, DEBIAN_FRONTEND='noninteractive'))
    for line in subprocess.run(['pg_lsclusters', '-h'], capture_output=True, text=True).stdout.splitlines():
        version, name, _, status = line.split()[:4]
        if status != 'online':
            run('pg_ctlcluster', version, name, 'start')
    os.environ.setdefault('PGPASSWORD', 'powersql')
    if not psql("SELECT 1 FROM pg_roles WHERE rolname = 'powersql'"):
        psql("CREATE ROLE powersql LOGIN PASSWORD 'powersql'")
    existing = psql('SELECT datname FROM pg_database').split()
    for name in DATABASES:
        if reload:
            psql('DROP DATABASE IF EXISTS %s' % name)
        if reload or name not in existing:
            psql('CREATE DATABASE %s OWNER powersql' % name)
            run('psql', '-v', 'ON_ERROR_STOP=1', '-q', '-h', PG_HOST, '-p', PG_PORT, '-U', 'powersql', '-d', name,
                '-f', os.path.join(ROOT, 'stubs', 'sample.sql'))
    settings = os.path.join(ECLIPSE, 'datasources.properties')
    with open(settings, 'w') as f:
        f.write('datasources=hr,sales,legacy\n')
        for key, alias, name in (('hr', 'HR', DATABASES[0]), ('sales', 'Sales', DATABASES[1])):
            f.write('%s.alias=%s\n%s.group=PostgreSQL servers\n%s.serverType=POSTGRESQL\n'
                    '%s.url=jdbc:postgresql://%s:%s/%s\n%s.user=powersql\n%s.password=powersql\n'
                    '%s.excludeSchemas=archive\n' % (key, alias, key, key, key, PG_HOST, PG_PORT, name, key, key, key))
        f.write('legacy.alias=Legacy\nlegacy.group=JDBC servers\nlegacy.serverType=JDBC\nlegacy.url=jdbc:odbc:legacy\n')
    return settings


def display():
    """$DISPLAY, or an Xvfb of its own."""
    if os.environ.get('DISPLAY'):
        return None
    if not shutil.which('Xvfb'):
        run('apt-get', 'install', '-y', '-q', 'xvfb', 'libgtk-3-0', 'fonts-dejavu-core',
            env=dict(os.environ, DEBIAN_FRONTEND='noninteractive'))
    number = next(n for n in range(99, 200) if not os.path.exists('/tmp/.X11-unix/X%d' % n))
    xvfb = subprocess.Popen(['Xvfb', ':%d' % number, '-screen', '0', '1280x1024x24'])
    os.environ['DISPLAY'] = ':%d' % number
    time.sleep(2)
    return xvfb


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else 'start'
    build()
    config = assemble(mode == 'test')
    settings = database(mode == 'test')
    xvfb = display()
    workspace = os.path.join(ECLIPSE, 'workspace-' + mode)
    if mode == 'test':
        shutil.rmtree(workspace, ignore_errors=True)
    osgi = glob.glob(os.path.join(TARGET, 'platform', 'org.eclipse.osgi-*.jar'))[0]
    launcher = glob.glob(os.path.join(TARGET, 'platform', 'org.eclipse.equinox.launcher-*.jar'))[0]
    cmd = ['java', '-Dosgi.framework=file:' + osgi, '-Dcom.lanronia.datasources=' + settings, '-jar', launcher,
           '-configuration', config, '-data', workspace, '-clean']
    # the tests print their failures; the workbench log stays in the workspace's .metadata/.log
    cmd += ['-application', 'com.lanronia.powersql.ui.testapp'] if mode == 'test' else ['-consoleLog']
    try:
        process = subprocess.Popen(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        summary = None
        for line in process.stdout:
            print(line, end='', flush=True)
            if re.fullmatch(r'\d+ passed, \d+ failed\n', line):
                summary = line
        code = process.wait()
        if summary:
            print(summary, end='')  # the last line, after what the platform prints on shutdown
        sys.exit(code)
    finally:
        if xvfb:
            xvfb.terminate()


if __name__ == '__main__':
    main()
