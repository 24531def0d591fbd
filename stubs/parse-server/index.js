// Stand-in for the app's own Parse backend: the real parse-server (npm) on PostgreSQL, serving the
// app's cloud functions (cloud/main.js) at http://127.0.0.1:1337/parse. Started by start.sh.
// On start it makes sure the classes the app and its cloud code use exist with their fields, sets
// the Parse Config (coin rates) and seeds the catalogue rows (VerifyCountry, TopupOperator, Jackpot).

// Without this, parse-server writes ./logs as soon as it is loaded.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null';

const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const { EURO_LIST, JACKPOTS } = require('./lists');

// Plain stand-in for Google's token check (Google's sign-in service can't be had here): authData
// is accepted when its id is a non-empty string containing "@" (the account's email).
const googleStandIn = {
  validateAuthData(authData) {
    const id = authData && authData.id;
    if (typeof id === 'string' && id.includes('@')) return Promise.resolve();
    return Promise.reject(new Error('Google auth is invalid for this user.'));
  },
  validateAppId() {
    return Promise.resolve();
  },
};

// Fields of every class the app or the cloud code reads or writes (created when missing).
const S = 'String', N = 'Number', B = 'Boolean';
const CLASSES = {
  _User: { name: S, country: S, coin: N, Date: S, gender: S, birthDay: S, referral: S, mobile: S, ill: B, block: B },
  Coin_History: { Email: S, Name: S, Coin: N },
  Reward_History: {
    Email: S, Name: S, Reward: S, Coin: N, Code: S, Pin: S, Exp: S,
    Status: S, Paypal: S, Mono: S, Note: S, Trans: S,
  },
  Jackpot: { name: S, number: N, entries: N, open: B },
  JackpotEntry: { name: S, number: N, Email: S },
  Winner: { name: S, number: N, winner: S, Email: S, coins: N },
  Voucher: { name: S, reward: S, code: S, pin: S, exp: S, used: B },
  VerifyCountry: { country: S, co: S, dial: S },
  Verification: { Email: S, kind: S, mobile: S, co: S, cli: S, pin: S, done: B },
  HeardCall: { from: S, to: S },
  PlacedCall: { to: S, from: S },
  TopupOperator: { country: S, co: S, prefix: S, operator: S, currency: S, denominations: S, prices_usd: S },
};

// Coins per unit of each country's currency, for every country reward1.java names (usd is 1000
// coins per US dollar). The countries of reward1's euro list all get the euro rate.
const EURO = 1080;
const LOCAL = {
  India: 12, 'United Kingdom': 1270, Turkey: 31, 'United States': 1000, Australia: 660, Japan: 6.7,
  'South Korea': 0.75, 'North Korea': 1.1, 'Hong Kong': 128, Brazil: 200, Malaysia: 212,
  Singapore: 740, Indonesia: 0.064, Philippines: 18, Thailand: 28, Taiwan: 31, China: 139, Canada: 735,
};
for (const c of EURO_LIST) {
  LOCAL[c] = EURO;
}
const CONFIG = { usd: 1000, azp: '1000', local: LOCAL };

// Catalogue rows, added when no row with the same key fields exists.
const VERIFY_COUNTRIES = [
  { country: 'India', co: '91', dial: '918040001234' },
  { country: 'United States', co: '1', dial: '12025550143' },
  { country: 'United Kingdom', co: '44', dial: '442079460123' },
  { country: 'Germany', co: '49', dial: '493040005678' },
  { country: 'Philippines', co: '63', dial: '6328880123' },
  { country: 'Indonesia', co: '62', dial: '622150001234' },
];
const op = (country, co, prefix, operator, currency, denominations, prices_usd) =>
  ({ country, co, prefix, operator, currency, denominations, prices_usd });
const TOPUP_OPERATORS = [
  op('India', '91', '9', 'Airtel', 'INR', '10,20,50,100', '0.15,0.3,0.75,1.5'),
  op('India', '91', '94', 'BSNL', 'INR', '10,20,50', '0.15,0.3,0.75'),
  op('India', '91', '7', 'Jio', 'INR', '10,50,100,200', '0.15,0.75,1.5,3'),
  op('India', '91', '8', 'Vodafone Idea', 'INR', '20,50,100', '0.3,0.75,1.5'),
  op('Philippines', '63', '917', 'Globe', 'PHP', '50,100,300', '0.9,1.8,5.4'),
  op('Philippines', '63', '918', 'Smart', 'PHP', '50,100,300', '0.9,1.8,5.4'),
  op('Indonesia', '62', '812', 'Telkomsel', 'IDR', '10000,25000,50000', '0.7,1.7,3.4'),
];
const JACKPOT_ROWS = Object.keys(JACKPOTS).map(name => ({ name, number: 1, entries: 0, open: true }));

async function ensureClasses(Parse) {
  const existing = {};
  for (const s of await Parse.Schema.all()) existing[s.className] = s.fields;
  for (const [className, fields] of Object.entries(CLASSES)) {
    const have = existing[className];
    const schema = new Parse.Schema(className);
    const missing = Object.entries(fields).filter(([f]) => !have || !have[f]);
    if (have && missing.length === 0) continue;
    for (const [f, type] of missing) schema.addField(f, type);
    await (have ? schema.update() : schema.save());
  }
}

async function seed(Parse, className, keys, rows) {
  for (const row of rows) {
    const q = new Parse.Query(className);
    for (const k of keys) q.equalTo(k, row[k]);
    if (await q.first({ useMasterKey: true })) continue;
    await new Parse.Object(className, row).save(null, { useMasterKey: true });
  }
}

async function main() {
  const server = new ParseServer({
    appId: 'watchnearn',
    clientKey: 'watchnearn-client',
    masterKey: process.env.PARSE_MASTER_KEY || 'watchnearn-master',
    databaseURI: process.env.DATABASE_URI || 'postgres://watchnearn:watchnearn@127.0.0.1:5432/watchnearn',
    cloud: path.join(__dirname, 'cloud/main.js'),
    serverURL: 'http://127.0.0.1:1337/parse',
    auth: { google: googleStandIn },
  });
  await server.start();

  // Mounting server.app routes the in-process Parse SDK straight to the server (directAccess), so
  // the set-up below runs before listening, and /parse/health answers only once the classes,
  // Config and catalogue are in place.
  const app = express();
  app.use('/parse', server.app);
  const Parse = global.Parse; // set up by parse-server with the master key
  await ensureClasses(Parse);
  await Parse.Config.save(CONFIG);
  await seed(Parse, 'VerifyCountry', ['country'], VERIFY_COUNTRIES);
  await seed(Parse, 'TopupOperator', ['country', 'operator'], TOPUP_OPERATORS);
  await seed(Parse, 'Jackpot', ['name'], JACKPOT_ROWS);

  await new Promise((resolve, reject) => {
    const http = app.listen(1337, '127.0.0.1', resolve);
    http.on('error', reject);
  });
  console.log('parse-server running on http://127.0.0.1:1337/parse');
}

main().catch(err => {
  console.error(err);
  process.exit(1);
});
